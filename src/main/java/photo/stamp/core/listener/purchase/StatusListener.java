/*
 * Callback receiving a single boolean status value.
 */
package photo.stamp.core.listener.purchase;

public interface StatusListener {
    void onStatus(boolean status);

}
