package paint.by.number.color.coloring.book.inapplibray;

/**
 * The app's wrapper around in-app billing. Google Play Billing is not served here, so nothing is
 * ever bought: billing answers unpaid, and the premium check (j2.C) stays false.
 */
public class BillingHelper {

    /** A purchase request for one product (see activity/PurchaseRequest). */
    public interface RequestListener {
    }

    /** Hears the outcome of a purchase (see activity/PurchaseCallbackWrapper). */
    public interface PurchaseListener {
    }
}
