// Stand-in for Google Play Billing's Purchase (the store is not served here): the SKU a paid flow bought.
package com.android.billingclient.api;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
