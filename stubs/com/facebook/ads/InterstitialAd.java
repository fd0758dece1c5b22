// Stand-in for Facebook Audience Network's InterstitialAd (the ad service is not served here): a load
// reports loaded; showing it reports it displayed and then dismissed (see FullScreenAd).
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {

    /**
     * Context and placement id are ignored.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd() {
        load(listener);
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        load(config.listener);
    }

    /**
     * Dismissal follows display at once here; the real ad waits for the user to close it.
     */
    @Override
    void play(InterstitialAdListener adListener) {
        adListener.onInterstitialDisplayed(this);
        adListener.onLoggingImpression(this);
        adListener.onInterstitialDismissed(this);
    }

    public static class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
