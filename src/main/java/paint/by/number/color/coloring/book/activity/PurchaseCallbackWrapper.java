package paint.by.number.color.coloring.book.activity;

import paint.by.number.color.coloring.book.inapplibray.BillingHelper;

public class PurchaseCallbackWrapper implements BillingHelper.PurchaseListener {

    public final PurchaseRequest callback;

    public PurchaseCallbackWrapper(PurchaseRequest callback){
        this.callback = callback;
    }
}
