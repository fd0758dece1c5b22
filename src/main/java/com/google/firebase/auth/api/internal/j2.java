package com.google.firebase.auth.api.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;

import paint.by.number.color.coloring.book.polyart.helpers.HL_Tools;
import paint.by.number.color.coloring.book.utils.ReleasingCompletionListener;

/**
 * The app's own static helpers, kept in the package where the callers look for them.
 */
public class j2 {

    /** Premium check: true only after a subscription or the premium item was bought. */
    public static boolean C(Context context) {
        return HL_Tools.isSubscriptionActive(context) || HL_Tools.isPremiumActive(context);
    }

    /** The value under key as a string, or null when it is absent or JSON null. */
    public static String jsonString(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /** The value under key as a long, or 0 when it is absent or JSON null. */
    public static long jsonLong(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? 0 : element.getAsLong();
    }

    /** Plays a raw sound once and releases its player when it ends. */
    public static void playSound(Context context, int rawRes) {
        MediaPlayer player = MediaPlayer.create(context, rawRes);
        if (player == null) return;
        player.setOnCompletionListener(new ReleasingCompletionListener(player));
        player.start();
    }

    /** Deletes a folder with everything in it. */
    public static boolean deleteRecursively(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return dir.delete();
    }

    /** Centre-crops the bitmap to the aspect of width x height and scales it to that size. */
    public static Bitmap centerCrop(Bitmap source, int width, int height) {
        return ThumbnailUtils.extractThumbnail(source, width, height);
    }

    /** Styling of the tab bar itself, called before its tabs exist: nothing to do. */
    public static void styleTabLayout(TabLayout tabLayout) {
    }
}
