/*
 * Callback receiving an error string; PurchaseUpdateTask passes the empty string on success.
 */
package photo.stamp.core.listener.purchase;

public interface ErrorListener {

    void onError(String error);

}
