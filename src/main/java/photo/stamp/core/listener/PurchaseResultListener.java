package photo.stamp.core.listener;

/**
 * Reports a purchase outcome with an error text and a success flag.
 */
public interface PurchaseResultListener {

    void onPurchaseResult(String error, boolean isSuccess);

}
