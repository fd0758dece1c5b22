package paint.by.number.color.coloring.book.inapplibray;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * The app's wrapper around in-app billing (Google Play Billing; its stand-in takes no payment, so a
 * purchase ends unpaid and the premium check (j2.C) stays false).
 */
public class BillingHelper implements PurchasesUpdatedListener {

    /** A purchase request for one product (see activity/PurchaseRequest): started once billing is ready. */
    public interface RequestListener {
        void onBillingReady(BillingHelper helper);
    }

    /** Hears the outcome of a purchase (see activity/PurchaseCallbackWrapper). */
    public interface PurchaseListener {
        void onPurchaseResult(boolean purchased);
    }

    private final BillingClient client;
    private String productId;
    private PurchaseListener listener;

    public BillingHelper(Context context) {
        client = BillingClient.newBuilder(context).setListener(this).build();
    }

    public void request(final RequestListener request) {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    request.onBillingReady(BillingHelper.this);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void purchase(Activity activity, String productId, PurchaseListener listener) {
        this.productId = productId;
        this.listener = listener;
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSku(productId).build());
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        boolean purchased = false;
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                purchased |= purchase.getSku().equals(productId);
            }
        }
        listener.onPurchaseResult(purchased);
    }
}
