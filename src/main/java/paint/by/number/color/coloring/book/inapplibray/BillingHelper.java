package paint.by.number.color.coloring.book.inapplibray;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/**
 * The app's wrapper around in-app billing (Google Play Billing). Where the store cannot be reached
 * the product is not found, so the purchase ends unpaid and the premium check (j2.C) stays false.
 */
public class BillingHelper implements PurchasesUpdatedListener {

    /** A purchase request for one product (see activity/PurchaseRequest): started once the connection to the store is set up or has failed. */
    public interface RequestListener {
        void onBillingSetupFinished(BillingHelper helper);
    }

    /** Hears the outcome of a purchase (see activity/PurchaseCallbackWrapper). */
    public interface PurchaseListener {
        void onPurchaseResult(boolean purchased);
    }

    private final BillingClient client;
    private String productId;
    private PurchaseListener listener;

    public BillingHelper(Context context) {
        client = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
    }

    public void request(final RequestListener request) {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                request.onBillingSetupFinished(BillingHelper.this);
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /** Looks the product up in the store and starts its purchase flow; the outcome reaches the listener. */
    public void purchase(final Activity activity, String productId, boolean subscription, PurchaseListener listener) {
        this.productId = productId;
        this.listener = listener;
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(productId))
                .setType(subscription ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP).build();
        client.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
                if (details == null || details.isEmpty()) {
                    BillingHelper.this.listener.onPurchaseResult(false);
                    return;
                }
                client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build());
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        boolean purchased = false;
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                purchased |= purchase.getSkus().contains(productId);
            }
        }
        listener.onPurchaseResult(purchased);
    }
}
