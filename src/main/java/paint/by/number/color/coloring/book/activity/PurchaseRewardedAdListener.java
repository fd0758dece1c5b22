/*
 * AdMob rewarded-video listener in the purchase ad chain. A load shows the video, opening it
 * closes the loading dialog, a reward adds 200 credits, and closing runs the pending callback's
 * onDismiss. A failed load restores the saved callback. It then either runs the callback at once
 * when j2.C(hostActivity) is true or moves on to an AdMob interstitial handled by
 * PurchaseAdmobListener.
 */
package paint.by.number.color.coloring.book.activity;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.firebase.auth.api.internal.j2;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.manager.CreditsManager;

public class PurchaseRewardedAdListener implements com.google.android.gms.ads.reward.RewardedVideoAdListener {
    public final MainPurchaseActivity activity;
    /**
     * Saved so a failed load can put this callback back into activity.callback.
     */
    public final MainPurchaseActivity.Callback callback;

    public PurchaseRewardedAdListener(MainPurchaseActivity activity,MainPurchaseActivity.Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        CreditsManager manager = CreditsManager.instance;
        manager.addCredits(200);
        Log.d("CoinReward", "onRewarded");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // onDismiss runs on close whether or not onRewarded fired; only onRewarded adds credits.
        if (activity.callback != null) {
            activity.callback.onDismiss();
        }
        activity.callback = null;
        activity.dismissLoadingDialog();
        Log.d("CoinReward", "onRewardedVideoAdClosed");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Log.d("CoinReward", "onRewardedVideoAdFailedToLoad" + errorCode);
        activity.callback = callback;
        if (j2.C(activity.hostActivity)) {
            if (activity.callback != null) {
                activity.callback.onDismiss();
            }
            activity.callback = null;
            activity.dismissLoadingDialog();
        } else {
            if (activity.admobInterstitialAd != null) {
                activity.admobInterstitialAd = null;
            }
            // Replaces any earlier interstitial held in admobInterstitialAd before loading a new one.
            activity.admobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity.hostActivity);
            activity.admobInterstitialAd.setAdUnitId(activity.hostActivity.getResources().getString(R.string.admob_interstial_id));
            activity.admobInterstitialAd.loadAd(new AdRequest.Builder().build());
            // The listener is set after loadAd is called. Its onAdLoaded shows this interstitial,
            // and its onAdClosed adds the credits.
            activity.admobInterstitialAd.setAdListener(new PurchaseAdmobListener(activity));
        }

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.d("CoinReward", "onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Cleared so PurchaseInterstitialRunnable does not show the Facebook interstitial as well.
        MainPurchaseActivity.adLoaded = false;
        activity.unlockRewardedAd.show();
        Log.d("CoinReward", "onRewardedVideoAdLoaded");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        activity.dismissLoadingDialog();
        Log.d("CoinReward", "onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.d("CoinReward", "onRewardedVideoCompleted");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.d("CoinReward", "onRewardedVideoStarted");
    }
}
