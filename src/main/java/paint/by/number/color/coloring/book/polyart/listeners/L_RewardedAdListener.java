/*
 * Reports a rewarded ad's outcome: success, failure or being stopped.
 */
package paint.by.number.color.coloring.book.polyart.listeners;

public interface L_RewardedAdListener {

    void adSuccess();

    void adFailed();

    void adStopped();
}
