/*
 * Stand-in for the Google Play in-app billing helper. Billing is a store service that cannot be
 * had here: setup succeeds, the inventory owns nothing and every purchase flow ends unpaid.
 */
package com.melriria.photostamper.util;

import android.app.Activity;
import android.content.Context;

import java.util.List;

public class BillingHelper {

    public interface SetupFinishedListener {
        void onSetupFinished(ErrorInfo errorInfo);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(ErrorInfo error, Inventory inventory);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(ErrorInfo error, Purchase purchase);
    }

    public static class BillingException extends Exception {
        public BillingException(String message) {
            super(message);
        }
    }

    private boolean setupDone = false;

    /**
     * Context and key go unused; the Play helper binds its billing service with one and checks
     * purchase signatures with the other.
     */
    public BillingHelper(Context context, String publicKey) {
    }

    public void startSetup(SetupFinishedListener listener) {
        setupDone = true;
        listener.onSetupFinished(new ErrorInfo(ErrorInfo.OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws BillingException {
        queryInventoryAsync(false, null, null, listener);
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> itemSkus, List<String> subsSkus,
                                    QueryInventoryFinishedListener listener) throws BillingException {
        checkSetupDone();
        Inventory inventory = new Inventory();
        if (querySkuDetails && itemSkus != null) {
            for (String sku : itemSkus) {
                inventory.addSkuDetails(new SkuDetails(sku));
            }
        }
        // Reported at once, before this returns; the Play helper queries on a worker thread and
        // reports later.
        listener.onQueryInventoryFinished(new ErrorInfo(ErrorInfo.OK, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   PurchaseFinishedListener listener, String extraData) throws BillingException {
        checkSetupDone();
        listener.onPurchaseFinished(new ErrorInfo(ErrorInfo.USER_CANCELED, "Purchase not completed: billing is not available."), null);
    }

    private void checkSetupDone() throws BillingException {
        if (!setupDone) {
            throw new BillingException("Billing helper is not set up.");
        }
    }
}
