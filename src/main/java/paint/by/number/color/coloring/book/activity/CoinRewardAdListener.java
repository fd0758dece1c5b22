/*
 * Listens to a Facebook rewarded video started from MainPurchaseActivity and shows it as soon as
 * it loads. When the video closes, it grants 200 credits only if the completion event arrived
 * first. On a load error it either hands off to an AdMob rewarded video driven by
 * CoinRewardListener or ends the flow. The flow's callback lives in the activity's callback field,
 * and each ending path calls its onDismiss, clears it and dismisses the loading dialog.
 */
package paint.by.number.color.coloring.book.activity;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.api.internal.j2;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.manager.CreditsManager;

public class CoinRewardAdListener implements RewardedVideoAdListener {


    public final MainPurchaseActivity activity;
    public final MainPurchaseActivity.Callback listener;

    /**
     * Set only by onRewardedVideoCompleted and read, then reset, in onRewardedVideoClosed, so a
     * video closed before finishing earns nothing and a later video cannot reuse an earlier
     * completion.
     */
    private boolean videoCompleted = false;

    public CoinRewardAdListener(MainPurchaseActivity activity, MainPurchaseActivity.Callback listener){
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("CoinReward", "Rewarded video ad clicked!");
    }

    @Override
    public void onAdLoaded(Ad ad) {

        // There is no separate display step: the ad is shown the moment it loads, and the loading
        // dialog is dismissed only after show has been called.
        activity.rewardedVideoAd.show();
        activity.dismissLoadingDialog();

        Log.d("CoinReward", " FB Rewarded video ad is loaded and ready to be displayed!");
    }

    @Override
    public void onError(Ad ad, AdError adError) {

        // Stores this listener's callback on the activity so both branches below, and
        // CoinRewardListener after a fallback, end the same flow through it.
        activity.callback = listener;

        // Fall back to the AdMob rewarded video when the Facebook one fails
        if (!j2.C(this.activity.hostActivity)) {

            if (activity.admobRewardedAd != null)
                activity.admobRewardedAd = null;

            // A fresh AdMob instance replaces any earlier one; CoinRewardListener shows it once
            // loaded and pays the reward itself.
            activity.admobRewardedAd = MobileAds.getRewardedVideoAdInstance(this.activity.hostActivity);
            CoinRewardListener adRewardListener = new CoinRewardListener(this.activity);
            activity.admobRewardedAd.setRewardedVideoAdListener(adRewardListener);
            activity.admobRewardedAd.loadAd(this.activity.hostActivity.getString(R.string.admob_rewarded_id), new AdRequest.Builder().build());
        }
        else {
            // Without a fallback the flow ends as a dismissal, and clearing the callback
            // afterwards keeps it from running twice.
            if (this.activity.callback != null) {
                this.activity.callback.onDismiss();
            }

            this.activity.callback = null;
            this.activity.dismissLoadingDialog();
        }

        Log.e("CoinReward", "FB Reward failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("CoinReward", "Rewarded video ad impression logged!");
    }

    @Override
    public void onRewardedVideoClosed() {
        // Example: completed, then closed gives 200 credits; closed midway gives none, and the
        // flag is cleared either way.
        if (videoCompleted)
            CreditsManager.instance.addCredits(200);

        videoCompleted = false;

        if (this.activity.callback != null)
            this.activity.callback.onDismiss();

        this.activity.callback = null;
        this.activity.dismissLoadingDialog();
    }

    @Override
    public void onRewardedVideoCompleted() {
        videoCompleted = true;
        Log.d("CoinReward", " FB Rewarded video completed!");
    }
}
