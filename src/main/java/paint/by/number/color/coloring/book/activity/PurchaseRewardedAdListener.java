package paint.by.number.color.coloring.book.activity;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.firebase.auth.api.internal.j2;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.manager.CreditsManager;

/**
 * Listens to the rewarded ad. It grants credits on reward, and if loading fails it falls back to
 * an interstitial handled by PurchaseAdmobListener.
 */
public class PurchaseRewardedAdListener implements com.google.android.gms.ads.reward.RewardedVideoAdListener {
    public final MainPurchaseActivity activity;
    public final MainPurchaseActivity.Callback callback;

    public PurchaseRewardedAdListener(MainPurchaseActivity i_a,MainPurchaseActivity.Callback i_callback) {
        activity = i_a;
        callback = i_callback;
    }

    @Override
    public void onRewarded(RewardItem p1) {
        CreditsManager manager = CreditsManager.instance;
        // 200 credits per reward, the same amount as the interstitial paths.
        manager.addCredits(200);
        Log.d("CoinReward", "onRewarded");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // The callback fires once and is then cleared, and the loading dialog closes.
        if (activity.callback != null) {
            activity.callback.onDismiss();
        }
        activity.callback = null;
        activity.dismissLoadingDialog();
        Log.d("CoinReward", "onRewardedVideoAdClosed");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int p1) {
        Log.d("CoinReward", "onRewardedVideoAdFailedToLoad" + p1);
        // Puts back the callback passed in, so the fallback path can still report to it.
        activity.callback = callback;
        // When j2.C is true, the request ends at once with onDismiss and no interstitial is
        // loaded.
        if (j2.C(activity.hostActivity)) {
            if (activity.callback != null) {
                activity.callback.onDismiss();
            }
            activity.callback = null;
            activity.dismissLoadingDialog();
        } else {
            if (activity.adListener != null) {
                activity.adListener = null;
            }
            // Replaces any earlier interstitial held in adListener before loading a new one.
            activity.adListener = new com.google.android.gms.ads.InterstitialAd(activity.hostActivity);
            activity.adListener.setAdUnitId(activity.hostActivity.getResources().getString(R.string.admob_interstial_id));
            AdRequest e = new AdRequest.Builder().build();
            activity.adListener.loadAd(e);
            activity.adListener.setAdListener(new PurchaseAdmobListener(activity));
        }

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.d("CoinReward", "onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Clearing adLoaded stops PurchaseInterstitialRunnable from also showing the other
        // interstitial.
        MainPurchaseActivity.adLoaded = false;
        activity.rewardAdCallbackAlt.show();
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
