/*
 * AdMob interstitial listener at the end of the purchase ad chain. It shows the ad as soon as it
 * loads and closes the loading dialog when the ad opens. On close it adds 200 credits and runs the
 * pending callback's onDismiss. If loading fails, the callback's onAccept runs instead and no
 * credits are added.
 */
package paint.by.number.color.coloring.book.activity;

import android.util.Log;

import paint.by.number.color.coloring.book.manager.CreditsManager;

public class PurchaseAdmobListener extends com.google.android.gms.ads.AdListener {
    public final MainPurchaseActivity activity;

    public PurchaseAdmobListener(MainPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        // adLoaded is cleared so PurchaseInterstitialRunnable does not also show the Facebook
        // interstitial.
        MainPurchaseActivity.adLoaded = false;
        activity.admobInterstitialAd.show();
        Log.d("CoinReward", "admobInter - load");
    }

    @Override
    public void onAdOpened() {
        activity.dismissLoadingDialog();
    }

    @Override
    public void onAdClosed() {

        CreditsManager manager = CreditsManager.instance;
        manager.addCredits(200);
        if (activity.callback != null) {
            activity.callback.onDismiss();
        }
        activity.callback = null;
        activity.dismissLoadingDialog();
        Log.d("CoinReward", "admobInter - close");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (activity.callback != null) {
            activity.callback.onAccept();
        }
        activity.callback = null;
        activity.dismissLoadingDialog();
    }

    @Override
    public void onAdLeftApplication() {
    }
}
