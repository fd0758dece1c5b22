/*
 * Reads and writes sound, music and hint settings in one private preferences file, each call
 * fetching it again through getPrefs.
 */
package paint.by.number.color.coloring.book.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class ColoringPrefs {
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("coloring_book_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Sound and music both read as on until a setter stores a value; the setters use apply, so the
     * write reaches disk asynchronously.
     */
    public static boolean isSoundEnabled(Context context) {
        return getPrefs(context).getBoolean("is_sound_enabled", true);
    }

    public static void setSoundEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("is_sound_enabled", value).apply();
    }

    public static boolean isMusicEnabled(Context context) {
        return getPrefs(context).getBoolean("is_music_enabled", true);
    }

    public static void setMusicEnabled(Context context, boolean value) {
        getPrefs(context).edit().putBoolean("is_music_enabled", value).apply();
    }

    /**
     * Reads as three hints while the key is unset; this class has no setter for it.
     */
    public static int getHintCount(Context context) {
        return getPrefs(context).getInt("no_of_hint", 3);
    }
}
