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

/**
 * Listens to the interstitial used to unlock a picture. On load it releases the waiting callback;
 * on error it falls back to a rewarded ad.
 */
public class PurchaseInterstitialAdListener implements InterstitialAdListener {
    public final MainPurchaseActivity activity;
    public final MainPurchaseActivity.Callback callback;

    public PurchaseInterstitialAdListener(MainPurchaseActivity i_a, MainPurchaseActivity.Callback i_callback) {
        activity = i_a;
        callback = i_callback;
    }

    @Override
    public void onAdClicked(Ad p1) {
    }

    @Override
    public void onAdLoaded(Ad p1) {
        // Lets PurchaseInterstitialRunnable show this ad.
        MainPurchaseActivity.adLoaded = true;
        if (activity.callback != null) {
            activity.callback.onDismiss();
        }
        // Clearing the callback after one call means onDismiss fires at most once per request.
        activity.callback = null;
        activity.dismissLoadingDialog();
    }

    @Override
    public void onError(Ad p1, AdError error) {
        Log.d("CoinReward", new StringBuilder("FBInter error").append(error.getErrorMessage()).toString());
        // Puts back the callback passed in, so the fallback path can still report to it.
        activity.callback = callback;
        // When j2.C is true, the request ends at once with onDismiss. Otherwise a rewarded ad is
        // loaded in its place.
        if (j2.C(activity.hostActivity)) {
            if (activity.callback != null) {
                activity.callback.onDismiss();
            }
            activity.callback = null;
            activity.dismissLoadingDialog();
        } else {
            if (activity.rewardAdCallbackAlt != null) {
                activity.rewardAdCallbackAlt = null;
            }
            activity.rewardAdCallbackAlt = MobileAds.getRewardedVideoAdInstance(activity.hostActivity);
            activity.rewardAdCallbackAlt.setRewardedVideoAdListener(new PurchaseRewardedAdListener(activity, callback));
            activity.rewardAdCallbackAlt.loadAd(activity.hostActivity.getString(R.string.admob_rewarded_id),
                    new AdRequest.Builder().build());
        }

    }

    @Override
    public void onInterstitialDismissed(Ad p1) {
        CreditsManager manager = CreditsManager.instance;
        // Every dismissal grants 200 credits.
        manager.addCredits(200);
    }

    @Override
    public void onInterstitialDisplayed(Ad p1) {
    }

    @Override
    public void onLoggingImpression(Ad p1) {
    }
}
