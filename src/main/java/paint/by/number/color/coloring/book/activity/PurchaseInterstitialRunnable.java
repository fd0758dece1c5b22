/*
 * Two seconds after it runs, shows the static Facebook interstitial, but only if adLoaded is set
 * and the ad exists and reports itself loaded. Any exception is logged and not thrown.
 */
package paint.by.number.color.coloring.book.activity;

import android.os.Handler;
import android.util.Log;

public class PurchaseInterstitialRunnable implements Runnable {

    public PurchaseInterstitialRunnable(MainNumGameActivity.ImageLoadTask imageLoadTask) {
    }

    @Override
    public void run() {

        // The Handler uses the calling thread's looper, so run needs a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (MainPurchaseActivity.adLoaded && MainPurchaseActivity.interstitialAd != null && MainPurchaseActivity.interstitialAd.isAdLoaded()) {
                        MainPurchaseActivity.interstitialAd.show();
                    }
                } catch (Exception e) {
                    Log.d("PurchaseDial", "fbInterstitial-" + e.getMessage());
                }
            }
        }, 2000L);
    }
}
