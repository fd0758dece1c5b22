/*
 * Final step of a purchase started by PurchaseRequest: it stores the bought product's flag through
 * HL_Tools on success and shows a short result toast in both outcomes.
 */
package paint.by.number.color.coloring.book.activity;

import android.widget.Toast;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.inapplibray.BillingHelper;
import paint.by.number.color.coloring.book.polyart.helpers.HL_Tools;

/**
 * Records a product that was paid for with its HL_Tools setter, and tells the user the outcome.
 */
public class PurchaseCallbackWrapper implements BillingHelper.PurchaseListener {

    public final PurchaseRequest callback;

    public PurchaseCallbackWrapper(PurchaseRequest callback){
        this.callback = callback;
    }

    @Override
    public void onPurchaseResult(boolean purchased) {
        MainPurchaseActivity activity = callback.activity;
        if (purchased) {
            // Any product other than premium or no-ads is recorded as a subscription; for example,
            // an unknown id sets the subscription flag.
            if (MainPurchaseActivity.PRODUCT_PREMIUM.equals(callback.productId)) {
                HL_Tools.setPremium(activity, true);
            } else if (MainPurchaseActivity.PRODUCT_NO_ADS.equals(callback.productId)) {
                HL_Tools.setNoAds(activity, true);
            } else {
                HL_Tools.setSubscription(activity, true);
            }
        }
        // Runs for failures too, and then only the toast text differs.
        Toast.makeText(activity, purchased ? R.string.purchase_purchased : R.string.purchase_not_purchased, Toast.LENGTH_SHORT).show();
    }
}
