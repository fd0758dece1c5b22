/*
 * Click handler that starts an ad flow from the purchase screen. The static canUseTokens flag
 * picks the branch: false uses a PurchaseFinishListener with a Facebook rewarded video, and true
 * uses a PurchaseListenerAdapter with a Facebook interstitial. In both branches the callback waits
 * in activity.callback while the loading dialog shows, and the ad listeners later invoke and clear
 * it. When j2.C(hostActivity) returns true, the callback runs at once and no ad loads.
 */
package paint.by.number.color.coloring.book.activity;

import android.util.Log;
import android.view.View;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardedVideoAd;
import com.google.firebase.auth.api.internal.j2;

import paint.by.number.color.coloring.book.R;

public class FreeGamesClickListener implements View.OnClickListener {

    public final MainPurchaseActivity activity;

    public FreeGamesClickListener(MainPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.d("FreeGamesPurchase", "btn Click");
        if (!MainPurchaseActivity.canUseTokens) {
            Log.d("FreeGamesPurchase", "get 200 coin");
            PurchaseFinishListener callback = new PurchaseFinishListener(activity);
            activity.showLoadingDialog();
            // Stored first, because both the shortcut below and the ad listeners read the callback
            // from this field rather than from the local.
            activity.callback = callback;
            // When j2.C returns true, onDismiss runs right away, then the field is cleared and the
            // dialog closed, with no ad requested.
            if (j2.C(activity.hostActivity)) {
                if (activity.callback != null) {
                    activity.callback.onDismiss();
                }
                activity.callback = null;
                activity.dismissLoadingDialog();
            } else {
                activity.rewardedVideoAd = new RewardedVideoAd(activity.hostActivity, activity.hostActivity.getString(R.string.fb_rewarded_ads));
                CoinRewardAdListener adListener = new CoinRewardAdListener(activity, callback);
                activity.rewardedVideoAd.loadAd(activity.rewardedVideoAd.buildLoadAdConfig().withAdListener(adListener).build());
            }
        } else {
            Log.d("FreeGamesPurchase", "Unlock Picture");
            PurchaseListenerAdapter adapter = new PurchaseListenerAdapter(activity);
            activity.showLoadingDialog();
            activity.callback = adapter;
            if (j2.C(activity.hostActivity)) {
                if (activity.callback != null) {
                    activity.callback.onDismiss();
                }
                activity.callback = null;
                activity.dismissLoadingDialog();
            } else {
                // The interstitial is a static field shared with PurchaseInterstitialRunnable, so
                // any earlier one is destroyed and cleared before the new one replaces it.
                if (MainPurchaseActivity.interstitialAd != null) {
                    MainPurchaseActivity.interstitialAd.destroy();
                    MainPurchaseActivity.interstitialAd = null;
                }
                MainPurchaseActivity.interstitialAd = new com.facebook.ads.InterstitialAd(activity.hostActivity, activity.hostActivity.getResources().getString(R.string.fb_interstial));
                PurchaseInterstitialAdListener adListener = new PurchaseInterstitialAdListener(activity, adapter);
                InterstitialAd interstitialAd = MainPurchaseActivity.interstitialAd;
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(adListener).build());
            }
        }
    }
}
