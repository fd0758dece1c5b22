/*
 * Helper singleton for level images and saved state: it rescales bitmaps and clears one grey
 * value, finds a level's saved file, and reads progress and completion from the default
 * preferences, each keyed by the level's file name.
 */
package paint.by.number.color.coloring.book.manager;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;

import paint.by.number.color.coloring.book.MainMyApplication;
import paint.by.number.color.coloring.book.model.M_FilledStep;
import paint.by.number.color.coloring.book.model.M_GameLevel;

public class GameStorage {
    public static GameStorage instance = new GameStorage();
    public Gson gson = new Gson();

    public Bitmap scaleAndClearGrey(Bitmap source, int size) {
        // Filtering is off, so pixel values are copied rather than blended and the exact-match
        // test below can hit; size must be positive or createScaledBitmap throws.
        Bitmap out = Bitmap.createScaledBitmap(source, size, size, false);
        int[] pixels = new int[size * size];
        out.getPixels(pixels, 0, size, 0, 0, size, size);
        for (int i = 0; i < pixels.length; i++) {
            // Only an exact opaque match becomes transparent; a near-grey pixel keeps its color.
            if (pixels[i] == 0xFFCCCCCC) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        out.setPixels(pixels, 0, size, 0, 0, size, size);
        return out;
    }

    /**
     * Captures the generic list type for Gson; as an inner class it needs a GameStorage instance
     * to be created.
     */
    public class FilledStepListToken extends TypeToken<ArrayList<M_FilledStep>> {}

    public File getSavedLevelFile(M_GameLevel level) {
        File output = new File(MainMyApplication.appContext.getFilesDir(), "MyColorByNumber/" + level.getFileName());
        // Null, not a File that does not exist, tells callers the level was never saved.
        if (!output.exists()) return null;
        else return output;
    }

    public float getSavedProgress(M_GameLevel level) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainMyApplication.appContext);
        return prefs.getFloat("ProgressSaved" + level.getFileName(),0);
    }

    public boolean isGameFinished(M_GameLevel level) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainMyApplication.appContext);
        return prefs.getBoolean("IsFinishedGame_" + level.getFileName(), false);
    }
}
