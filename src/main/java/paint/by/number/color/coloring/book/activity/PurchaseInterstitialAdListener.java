/*
 * Listener for the Facebook interstitial loaded by FreeGamesClickListener. A successful load sets
 * the static adLoaded flag and runs the pending callback's onDismiss without showing the ad.
 * PurchaseInterstitialRunnable shows the ad later, and dismissing it adds 200 credits. On error
 * the saved callback is restored, then it either runs at once when j2.C(hostActivity) is true or
 * an AdMob rewarded video is loaded for PurchaseRewardedAdListener to handle.
 */
package paint.by.number.color.coloring.book.activity;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.api.internal.j2;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.manager.CreditsManager;

public class PurchaseInterstitialAdListener implements InterstitialAdListener {
    public final MainPurchaseActivity activity;
    /**
     * Kept so the callback can be put back on error, since activity.callback may already be
     * cleared or replaced by then.
     */
    public final MainPurchaseActivity.Callback callback;

    public PurchaseInterstitialAdListener(MainPurchaseActivity activity, MainPurchaseActivity.Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        MainPurchaseActivity.adLoaded = true;
        if (activity.callback != null) {
            activity.callback.onDismiss();
        }
        activity.callback = null;
        activity.dismissLoadingDialog();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Log.d("CoinReward", "FBInter error" + error.getErrorMessage());
        activity.callback = callback;
        if (j2.C(activity.hostActivity)) {
            if (activity.callback != null) {
                activity.callback.onDismiss();
            }
            activity.callback = null;
            activity.dismissLoadingDialog();
        } else {
            if (activity.unlockRewardedAd != null) {
                activity.unlockRewardedAd = null;
            }
            activity.unlockRewardedAd = MobileAds.getRewardedVideoAdInstance(activity.hostActivity);
            activity.unlockRewardedAd.setRewardedVideoAdListener(new PurchaseRewardedAdListener(activity, callback));
            // The rewarded video is not shown here; its listener shows it once it has loaded.
            activity.unlockRewardedAd.loadAd(activity.hostActivity.getString(R.string.admob_rewarded_id),
                    new AdRequest.Builder().build());
        }

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        CreditsManager manager = CreditsManager.instance;
        manager.addCredits(200);
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
