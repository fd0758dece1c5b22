/*
 * Maps MainPurchaseActivity's callback events onto its static helpers: onAccept runs applyCredits
 * and onDismiss runs apply, both on the activity given at construction.
 */
package paint.by.number.color.coloring.book.activity;

public class PurchaseListenerAdapter implements MainPurchaseActivity.Callback {
    public final MainPurchaseActivity activity;

    public PurchaseListenerAdapter(MainPurchaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAccept() {
        MainPurchaseActivity.applyCredits(activity);
    }

    @Override
    public void onDismiss() {
        MainPurchaseActivity.apply(activity);
    }
}
