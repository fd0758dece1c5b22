/*
 * Callbacks for a rewarded ad's failure, or success with an action and credits.
 */
package paint.by.number.color.coloring.book.polyart;

public interface RewardedAdEventListener {
    void triggerAtAdFailed();
    void triggerAtSuccess(String action, int credits);
}
