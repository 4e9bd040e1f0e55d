/*
 * Stand-in for the billing helper's product details (see BillingHelper).
 */
package com.melriria.photostamper.util;

public class SkuDetails {
    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return "Premium (" + sku + ")";
    }

    /**
     * A fixed price string, where Play gives the store's localized price.
     */
    public String getPrice() {
        return "US$1.99";
    }

    public String getDescription() {
        return "Removes the ads.";
    }
}
