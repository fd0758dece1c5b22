/*
 * Loads and shows rewarded video ads, preferring an already loaded ad in rewardedVideoAd and
 * falling back to the Google rewarded ad, and grants the reward straight away when j2.C(context)
 * is true. Both fields are static, so one loaded ad is shared by all callers. The context must be
 * a MainNumGameActivity, since the reward paths cast it to grant the reward.
 */
package paint.by.number.color.coloring.book.manager;

import android.content.Context;
import android.os.Handler;

import com.facebook.ads.RewardedVideoAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.auth.api.internal.j2;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.activity.MainNumGameActivity;

public class RewardedAdHelper {

    public static RewardedVideoAd rewardedVideoAd;
    public static com.google.android.gms.ads.reward.RewardedVideoAd rewardedAd;

    public static void loadAd(final Context context) {
        if (!j2.C(context)) {
            // Google Rewarded
            rewardedAd = MobileAds.getRewardedVideoAdInstance(context);
            RewardedVideoAdListener listener = new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                }

                @Override
                public void onRewardedVideoAdOpened() {
                }

                @Override
                public void onRewardedVideoStarted() {
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    // The next ad is requested as soon as one closes, so a later showAd can find
                    // it loaded.
                    if (!j2.C(context)) {
                        rewardedAd.loadAd(context.getString(R.string.admob_rewarded_id),
                                new AdRequest.Builder().build());
                    }
                }

                // The reward is granted on this event rather than on close, so a video closed
                // before it is earned grants nothing here.
                @Override
                public void onRewarded(RewardItem reward) {
                    ((MainNumGameActivity) context).grantReward();
                    ((MainNumGameActivity) context).onRewardGranted();
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onRewardedVideoCompleted() {
                }
            };
            rewardedAd.setRewardedVideoAdListener(listener);
            rewardedAd.loadAd(context.getString(R.string.admob_rewarded_id),
                    new AdRequest.Builder().build());
        }
    }

    public static void showAd (final Context context) {
        if (!j2.C(context)) {
            // FB Rewarded
            if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
                rewardedVideoAd.show();
            }
            // Google Rewarded
            else if (rewardedAd != null && rewardedAd.isLoaded()) {
                rewardedAd.show();
            }
            else {
                System.out.println("No Ad available currenty");

                // new Handler() binds to the calling thread's looper, so showAd must run on a
                // thread that has one, normally the main thread; after 2000 ms only the Google ad
                // is tried again, and nothing happens if it is still not loaded.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Google Rewarded
                        if (rewardedAd != null && rewardedAd.isLoaded()) {
                            rewardedAd.show();
                        }
                    }
                }, 2000);
            }
        }
        else {
            ((MainNumGameActivity) context).grantReward();
            ((MainNumGameActivity) context).onRewardGranted();
        }
    }

}
