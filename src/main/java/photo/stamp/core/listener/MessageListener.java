/*
 * Callback interface that delivers one string result to its implementer.
 */
package photo.stamp.core.listener;

public interface MessageListener {
    void onResult(String message);
}
