package photo.stamp.core.listener;

/**
 * Answers the yes/no dialog of PhotoStamperUtils.showConfirmDialog: the field it asked about and
 * whether YES was chosen.
 */
public interface PurchaseResultListener {

    void onPurchaseResult(String fieldName, boolean confirmed);

}
