/*
 * Keeps a credit balance and per-item unlock flags in the same private preferences file, through a
 * shared instance built when the class loads, so MainMyApplication.appContext must already be set
 * by then. Spending deducts the price and sets the item's flag in one synchronous commit.
 */
package paint.by.number.color.coloring.book.manager;

import android.content.Context;
import android.content.SharedPreferences;

import paint.by.number.color.coloring.book.MainMyApplication;

public class CreditsManager {
    private static final String PREF_NAME = "token";
    private static final String KEY_CREDITS_LEFT = "creditsLeft";

    public SharedPreferences prefs;

    public static CreditsManager instance = new CreditsManager();

    public CreditsManager() {
        prefs = MainMyApplication.appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public int getCredits() {
        // A balance never written reads as 600, the same default spendCredits uses.
        return prefs.getInt(KEY_CREDITS_LEFT, 600);
    }

    public void addCredits(int value) {
        // A negative value lowers the stored balance by that amount.
        int newCredits = getCredits() + value;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_CREDITS_LEFT, newCredits);
        editor.commit();
    }

    /** Spends credits to unlock the item under the given key.
     * Returns false if there are not enough credits.
     */
    public boolean spendCredits(String unlockKey, int price) {
        int currentCredits = prefs.getInt(KEY_CREDITS_LEFT, 600);
        // A price equal to the balance is allowed: with 600 credits and a price of 600 the balance
        // becomes 0 and the item unlocks.
        if (price > currentCredits) {
            return false;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(KEY_CREDITS_LEFT, currentCredits - price);
        editor.putBoolean(unlockKey, true);
        editor.commit();
        return true;
    }

    public boolean isUnlocked(String unlockKey) {
        return prefs.getBoolean(unlockKey, false);
    }
}
