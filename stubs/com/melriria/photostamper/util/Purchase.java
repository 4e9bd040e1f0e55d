/*
 * Stand-in for the billing helper's purchase record (see BillingHelper).
 */
package com.melriria.photostamper.util;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
