/*
 * Callback receiving a query's error string, empty on success, and the stored purchase status.
 */
package photo.stamp.core.listener.purchase;

public interface QueryListener {

    void onQueryResult(String error, int isPurchaseSuccess);

}
