/*
 * Holds an activity and a product id until BillingHelper reports setup finished, then starts the
 * purchase and routes the result to a PurchaseCallbackWrapper built from this request.
 */
package paint.by.number.color.coloring.book.activity;

import paint.by.number.color.coloring.book.inapplibray.BillingHelper;

public class PurchaseRequest implements BillingHelper.RequestListener {
    public final MainPurchaseActivity activity;
    public final String productId;

    public PurchaseRequest(MainPurchaseActivity activity, String productId){
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onBillingSetupFinished(BillingHelper helper) {
        // The third argument is true only for the subscription product; for example, the no-ads
        // product passes false.
        helper.purchase(activity, productId, MainPurchaseActivity.PRODUCT_SUBSCRIPTION.equals(productId),
                new PurchaseCallbackWrapper(this));
    }
}
