// Shared part of the stand-ins for Facebook Audience Network's full-screen ads, InterstitialAd and
// RewardedVideoAd (the ad service is not served here): a load reports loaded on the main thread; showing
// a loaded ad plays it through to its listener and uses it up.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class FullScreenAd<L extends AdListener> implements Ad {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    L listener;
    private boolean loaded;

    void load(L adListener) {
        listener = adListener;
        mainHandler.post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    /** Reports what the user sees of the ad, up to its closing. */
    abstract void play(L adListener);

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        mainHandler.post(() -> {
            if (listener != null) {
                play(listener);
            }
        });
        return true;
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
