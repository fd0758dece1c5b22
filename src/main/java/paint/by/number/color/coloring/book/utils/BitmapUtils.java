package paint.by.number.color.coloring.book.utils;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {
    /**
     * Loads the picture at url, fitted to width x height, and waits for it, so it must run off the main thread.
     * Null when the load fails.
     */
    public static Bitmap loadBitmap(GlideRequests glide, String url, int width, int height) {
        try {
            return glide.asBitmap().load(url).submit(width, height).get();
        } catch (Exception e) {
            Log.e("BitmapUtils", "Failed to load " + url, e);
            return null;
        }
    }
}
