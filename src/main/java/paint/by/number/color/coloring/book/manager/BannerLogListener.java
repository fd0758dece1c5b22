/*
 * Logs AdMob banner load failures with their integer error code; its other callbacks do nothing.
 */
package paint.by.number.color.coloring.book.manager;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

public final class BannerLogListener extends AdListener {
    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.d("ChineseAds", "AdmobBanner Error - " + errorCode);
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdClicked() {
    }
}
