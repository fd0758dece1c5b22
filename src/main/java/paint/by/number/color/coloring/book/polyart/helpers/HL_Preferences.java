/*
 * Wraps Android SharedPreferences so every read and write goes to the one file named by
 * Keys.Prefs, opened with MODE_MULTI_PROCESS. Each getter returns the stored value, or the given
 * default when the key is absent. Each putter opens an editor, stores one value and saves it with
 * apply. Keys holds names other helpers use, such as HL_Tools for the no-ads and premium flags.
 */
package paint.by.number.color.coloring.book.polyart.helpers;

import android.content.Context;
import android.util.Log;

public class HL_Preferences
{
    public static class Keys {

        /**
         * Not final, so reassigning it at runtime redirects every later read and write to another
         * preferences file.
         */
        public static String Prefs = "poly-art-prefs";
        public final static String NoAds = "is-no-ads-active";
        public final static String Special = "poly-art-premium";

        public final static String fullNoAdsBought = "fullNoAdsBought";
        public final static String fullSpecialIsBought = "fullSpecialIsBought";
        public static String LAST_UPDATE = "lastUpdate";
    }

    /**
     * Reads the preference twice, once for the debug log and once for the result. defValue is
     * unboxed, so passing null throws a NullPointerException.
     */
    public static Boolean getBoolean(final Context context, final String key, final Boolean defValue)
    {
        Log.d("Ppoly", "getBoolean--"+context.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS).getBoolean(key, defValue));
        return context.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS).getBoolean(key, defValue);
    }

    /**
     * Returns a boxed Float. As with every getter here, a value of another type stored under the
     * same key makes SharedPreferences throw ClassCastException.
     */
    public static Float getFloat(final Context context, final String key, final float defValue)
    {
        return context.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS).getFloat(key, defValue);
    }

    public static int getInteger(final Context context, final String key, final int defValue)
    {
        return context.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS).getInt(key, defValue);
    }

    public static Long getLong(final Context context, final String key, final long defValue)
    {
        Log.d("Ppoly", "getLong--"+context.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS).getLong(key, defValue));
        return context.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS).getLong(key, defValue);
    }

    public static String getString(final Context context, final String key, final String defValue)
    {
        Log.d("Ppoly", "getString--"+context.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS).getString(key, defValue));
        return context.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS).getString(key, defValue);
    }

    /**
     * The Boolean value is unboxed, so null throws. apply updates the in-memory copy at once and
     * writes to disk in the background, so a read right after this in the same process already
     * sees the new value.
     */
    public static void putBoolean(final Context context, final String key, final Boolean value)
    {
        Log.d("Ppoly", "putBoolean--");
        context.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS).edit().putBoolean(key, value).apply();
    }

    public static void putFloat(final Context context, final String key, final float value)
    {
        context.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS).edit().putFloat(key, value).apply();
    }

    public static void putInteger(final Context context, final String key, final int value)
    {
        context.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS).edit().putInt(key, value).apply();
    }

    public static void putLong(final Context context, final String key, final long value)
    {
        Log.d("Ppoly", "putLong--");
        context.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS).edit().putLong(key, value).apply();
    }

    /**
     * Passing a null value makes the editor remove the key instead of storing an entry.
     */
    public static void putString(final Context context, final String key, final String value)
    {
        Log.d("Ppoly", "putString--");
        context.getSharedPreferences(Keys.Prefs, Context.MODE_MULTI_PROCESS).edit().putString(key, value).apply();
    }
}
