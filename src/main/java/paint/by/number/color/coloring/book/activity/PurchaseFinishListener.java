/*
 * Callback for the purchase screen that closes MainPurchaseActivity when the user dismisses or
 * accepts. Both handlers act the same way: they finish the activity first, then log and return
 * when the static canUseTokens flag is false.
 */
package paint.by.number.color.coloring.book.activity;

import android.util.Log;

public class PurchaseFinishListener implements MainPurchaseActivity.Callback {


    public final MainPurchaseActivity activity;


    public PurchaseFinishListener(MainPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {

        activity.finish();

        if (!MainPurchaseActivity.canUseTokens) {
            Log.d("FreeGamesPurchase", "use credit  return");
            return;
        }

        activity.finish();
    }

    @Override
    public void onAccept() {

        activity.finish();

        if (!MainPurchaseActivity.canUseTokens) {
            Log.d("FreeGamesPurchase", "use credit  return");
            return;
        }

        activity.finish();
    }
}
