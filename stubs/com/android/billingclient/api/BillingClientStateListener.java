// Stand-in for Google Play Billing's BillingClientStateListener (the store is not served here).
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
