/*
 * Handles the AdMob rewarded video that CoinRewardAdListener loads as a fallback: it shows the
 * video once loaded, adds 200 credits on reward and ends the flow through the activity's callback.
 * Closing calls onDismiss and a failed load calls onAccept, and both clear the callback so it runs
 * at most once. The other events only log or dismiss the loading dialog.
 */
package paint.by.number.color.coloring.book.activity;

import android.util.Log;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import paint.by.number.color.coloring.book.manager.CreditsManager;

public class CoinRewardListener implements RewardedVideoAdListener {

    public final MainPurchaseActivity activity;

    public CoinRewardListener(MainPurchaseActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

        // The credit is granted when AdMob reports the reward, independent of when the video is
        // closed, with the same fixed 200 as the Facebook path.
        CreditsManager.instance.addCredits(200);

        Log.d("CoinReward", "onRewarded");

    }

    @Override
    public void onRewardedVideoAdClosed() {
        if (this.activity.callback != null) {
            this.activity.callback.onDismiss();
        }

        this.activity.callback = null;

        this.activity.dismissLoadingDialog();


        Log.d("CoinReward", "onRewardedVideoAdClosed");

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

        this.activity.dismissLoadingDialog();

        if (this.activity.callback != null) {
            // A failed load takes the onAccept branch, unlike closing, which takes onDismiss, so
            // the two endings reach different handlers of the same callback.
            this.activity.callback.onAccept();
        }

        this.activity.callback = null;


        Log.d("CoinReward", "onRewardedVideoAdFailedToLoad" + errorCode);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

        Log.d("CoinReward", "onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdLoaded() {

        // Expects admobRewardedAd to have been assigned before loading started, as
        // CoinRewardAdListener does before calling loadAd.
        activity.admobRewardedAd.show();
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
