/*
 * Stand-in for the billing helper's inventory (see BillingHelper): product details, no purchases.
 */
package com.melriria.photostamper.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();

    void addSkuDetails(SkuDetails details) {
        skuDetails.put(details.getSku(), details);
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    public boolean hasPurchase(String sku) {
        // Nothing is ever owned through the stand-in.
        return false;
    }
}
