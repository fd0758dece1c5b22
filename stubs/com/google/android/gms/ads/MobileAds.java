// Stand-in for AdMob's MobileAds (the ad service is not served here): start-up, and the legacy rewarded
// video ad. A load reports loaded on the main thread; showing a loaded ad plays it through: opened,
// started, completed, rewarded, closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {

    private MobileAds() {
    }

    /**
     * Does nothing here; no SDK starts.
     */
    public static void initialize(Context context, String applicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideo();
    }

    private static final class RewardedVideo implements RewardedVideoAd {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        /**
         * Ad unit id and request are ignored; every load succeeds and
         * onRewardedVideoAdFailedToLoad never fires.
         */
        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            mainHandler.post(() -> {
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        /**
         * The video plays out at once, without the user, and the reward always follows.
         */
        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            mainHandler.post(() -> {
                if (listener == null) {
                    return;
                }
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem() {
                });
                listener.onRewardedVideoAdClosed();
            });
        }

        @Override
        public void pause(Context context) {
        }

        @Override
        public void resume(Context context) {
        }

        @Override
        public void destroy(Context context) {
            listener = null;
        }
    }
}
