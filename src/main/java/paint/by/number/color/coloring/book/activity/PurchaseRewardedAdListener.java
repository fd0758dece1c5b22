package paint.by.number.color.coloring.book.activity;

import android.util.Log;

import com.google.android.gms.ads.reward.b;
import com.google.android.gms.internal.ads.fi;
import com.google.firebase.auth.api.internal.j2;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.manager.CreditsManager;

/**
 * Listens to the rewarded ad. It grants credits on reward, and if loading fails it falls back to
 * an interstitial handled by PurchaseAdmobListener.
 */
public class PurchaseRewardedAdListener implements com.google.android.gms.ads.reward.d {
    public final MainPurchaseActivity activity;
    public final MainPurchaseActivity.Callback callback;

    public PurchaseRewardedAdListener(MainPurchaseActivity i_a,MainPurchaseActivity.Callback i_callback) {
        activity = i_a;
        callback = i_callback;
    }

    @Override
    public void onRewarded(b p1) {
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
            activity.adListener = new com.google.android.gms.ads.l(activity.hostActivity);
            activity.adListener.d(activity.hostActivity.getResources().getString(R.string.admob_interstial_id));
            com.google.android.gms.ads.e e = new com.google.android.gms.ads.e.a().a();
            activity.adListener.b(e);
            activity.adListener.c(new PurchaseAdmobListener(activity));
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
        ((fi) activity.rewardAdCallbackAlt).d();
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
