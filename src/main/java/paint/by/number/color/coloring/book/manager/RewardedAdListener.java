/*
 * Reacts to a rewarded video's events: a failed load starts a Google rewarded load instead, a
 * successful load clears MainMyApplication.fbRewardedAds, and closing the video grants the reward,
 * reloads the Google ad and, 15 seconds later, sets the flag again and reloads
 * RewardedAdHelper.rewardedVideoAd.
 */
package paint.by.number.color.coloring.book.manager;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;

import paint.by.number.color.coloring.book.MainMyApplication;
import paint.by.number.color.coloring.book.activity.MainNumGameActivity;

public final class RewardedAdListener implements RewardedVideoAdListener {

    public final Context context;

    public RewardedAdListener(Context context) {
        this.context = context;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Log.e("RewardedAds", "Rewarded video ad failed to load: " + error.getErrorMessage());
        // A failed load falls back to loading the Google rewarded ad through the helper.
        RewardedAdHelper.loadAd(context);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("RewardedAds", "Rewarded video ad is loaded and ready to be displayed!");

        MainMyApplication.fbRewardedAds = false;
        Log.d("RewardedAds", "fbRewardedAds: " + MainMyApplication.fbRewardedAds);
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("RewardedAds", "Rewarded video ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("RewardedAds", "Rewarded video ad impression logged!");
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.d("RewardedAds", "Rewarded video completed!");
    }

    /**
     * Closing grants the reward even if onRewardedVideoCompleted never ran, and needs context to
     * be a MainNumGameActivity.
     */
    @Override
    public void onRewardedVideoClosed() {
        ((MainNumGameActivity) context).grantReward();
        ((MainNumGameActivity) context).onRewardGranted();
        // The Google ad reloads at once, while this ad's own reload waits 15000 ms in the delayed
        // task below.
        RewardedAdHelper.loadAd(context);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                MainMyApplication.fbRewardedAds = true;
                RewardedAdHelper.rewardedVideoAd.loadAd();
                Log.d("RewardedAds", "fbRewardedAds: " + MainMyApplication.fbRewardedAds);
            }
        }, 15000);

        Log.d("RewardedAds", "Rewarded video ad closed!");
    }
}
