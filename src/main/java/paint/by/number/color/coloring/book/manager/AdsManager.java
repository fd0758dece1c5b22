/*
 * Loads and shows full-screen and banner ads from two networks, Facebook Audience Network and
 * Google AdMob, through static fields shared by every caller. loadAds requests each interstitial
 * only while its ready flag in MainMyApplication is false, and the listeners set those flags and
 * request a new ad after one is closed. showInterstitial prefers the Facebook ad and falls back to
 * AdMob. For the banner slot, loadNativeBanner tries a Facebook native banner; on error,
 * loadNativeAdvance asks AdMob for a native ad, whose own failure falls back to an adaptive banner
 * through AdaptiveBannerListener.
 */
package paint.by.number.color.coloring.book.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.firebase.auth.api.internal.j2;

import java.util.ArrayList;
import java.util.List;

import paint.by.number.color.coloring.book.MainMyApplication;
import paint.by.number.color.coloring.book.R;

public class AdsManager {

    /**
     * Holds the most recently inflated banner view; each inflateNativeBannerAd call replaces it.
     */
    public static LinearLayout nativeBannerLayout;
    /**
     * Static, so the listener and showInterstitial reach the same instance; each
     * loadAdmobInterstitial call replaces it with a new object.
     */
    public static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Only the ad currently held here is rendered: onAdLoaded drops callbacks from an ad that a
     * later loadNativeBanner call has replaced.
     */
    public static NativeBannerAd nativeBannerAd;
    /**
     * Replaced by each loadFacebookInterstitial call; showInterstitial and the delayed reload read
     * whichever instance it holds when they run.
     */
    public static InterstitialAd interstitialAd;

    /**
     * Creates a new AdMob interstitial for the admob_interstial_id unit, starts its load and
     * attaches a listener that keeps MainMyApplication.admobInterstitialLoaded in step with the
     * load result.
     */
    public static void loadAdmobInterstitial(final Activity activity) {
        if (j2.C(activity))
            return;

        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
        admobInterstitial.setAdUnitId(activity.getResources().getString(R.string.admob_interstial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        admobInterstitial.loadAd(adRequest);
        admobInterstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // loadAds reads this flag and requests no new AdMob ad while it is true.
                MainMyApplication.admobInterstitialLoaded = true;
            }

            public void onAdFailedToLoad(int errorCode) {
                MainMyApplication.admobInterstitialLoaded = false;
            }

            public void onAdLeftApplication() {
            }

            public void onAdOpened() {
            }

            // Requests another ad into the same object unless admobInterstitial.isLoaded() is
            // already true.
            public void onAdClosed() {
                if (j2.C(activity))
                    return;

                if (admobInterstitial.isLoaded())
                    return;
                AdRequest adRequest = new AdRequest.Builder().build();
                admobInterstitial.loadAd(adRequest);
            }
        });
    }

    /**
     * Starts each network's interstitial load only when its flag says nothing is ready. A null
     * field means no load was attempted yet. An existing object that isn't loaded is replaced by a
     * fresh load. A thrown exception is printed and ends the call, so a failure in the Facebook
     * branch also skips the AdMob branch.
     */
    public static void loadAds(Activity activity) {
        if (j2.C(activity))
            return;

        try {
            if (!MainMyApplication.fbInterstitialLoaded) {
                if (interstitialAd == null) {
                    loadFacebookInterstitial(activity);
                } else if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
                    Log.d("ChineseAds", "ErrorActivityLoad");
                    loadFacebookInterstitial(activity);
                }
            }

            if (!MainMyApplication.admobInterstitialLoaded) {
                if (admobInterstitial == null) {
                    loadAdmobInterstitial(activity);
                } else if (admobInterstitial != null && !admobInterstitial.isLoaded()) {
                    Log.d("ChineseAds", "ErrorActivityLoad");
                    loadAdmobInterstitial(activity);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new Facebook interstitial for the fb_interstial placement and loads it. Its
     * listener keeps MainMyApplication.fbInterstitialLoaded in step and schedules a reload after
     * the ad is dismissed.
     */
    public static void loadFacebookInterstitial(final Activity activity) {
        if (j2.C(activity))
            return;

        interstitialAd = new InterstitialAd(activity, activity.getResources().getString(R.string.fb_interstial));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reload a new interstitial shortly after this one was closed
                Handler handler = new Handler();
                // The 15 * 1000 = 15 000 ms delay runs on a Handler for the thread that received
                // the dismissal. When it fires, the run skips the reload if the field already
                // holds a loaded ad, such as one that loadAds started in the meantime.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (j2.C(activity))
                            return;
                        if (interstitialAd.isAdLoaded())
                            return;
                        loadFacebookInterstitial(activity);
                    }
                }, 15 * 1000);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                MainMyApplication.fbInterstitialLoaded = false;
                System.out.println("FacebookAds :-" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                MainMyApplication.fbInterstitialLoaded = true;
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Requests a Facebook native banner for fb_native_banner and renders it into layout once it
     * loads. On any load error, control passes to loadNativeAdvance with the same context and
     * layout.
     */
    public static void loadNativeBanner(final Context context, final LinearLayout layout) {
        if (j2.C(context))
            return;

        nativeBannerAd = new NativeBannerAd(context, context.getString(R.string.fb_native_banner));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load, fall back to an AdMob native ad

                Log.d("AdsManager", "onError: banner " + adError.getErrorMessage() + "   " + adError.getErrorCode());

                AdsManager.loadNativeAdvance(context, layout);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // The callback came from an ad object that a newer loadNativeBanner call has
                    // since replaced, so it is dropped and a stale ad never overwrites the
                    // container.
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateNativeBannerAd(nativeBannerAd, context, layout);

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // Request an ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());

    }

    /**
     * Builds a fresh banner view for the ad and replaces every child of layout with it.
     */
    private static void inflateNativeBannerAd(final NativeBannerAd nativeBannerAd, final Context context, final LinearLayout layout) {

        // This wrapper, not the inflated banner layout, is what finally goes into layout, and
        // AdOptionsView needs it as its container.
        NativeAdLayout nativeAdLayout = new NativeAdLayout(context);

        // Clears any binding from an earlier registration before registerViewForInteraction binds
        // the new views below.
        nativeBannerAd.unregisterView();

        // Inflated with attachToRoot false and then added explicitly, so it gets layout params
        // from nativeAdLayout without being attached twice.
        nativeBannerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.native_banner_ad_layout_2, nativeAdLayout, false);
        nativeAdLayout.addView(nativeBannerLayout);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeBannerLayout.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        // Emptying the container first keeps exactly one AdOptionsView inside it across repeated
        // loads.
        adChoicesContainer.addView(adOptionsView, 0);


        // Create native UI using the ad metadata.
        TextView nativeAdTitle = nativeBannerLayout.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = nativeBannerLayout.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeBannerLayout.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeBannerLayout.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeBannerLayout.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Title and call-to-action are the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // The icon MediaView is handed to the SDK to fill; only the title and call-to-action views
        // respond to clicks.
        nativeBannerAd.registerViewForInteraction(nativeBannerLayout, nativeAdIconView, clickableViews);

        layout.removeAllViews();
        layout.addView(nativeAdLayout);

    }



    /**
     * Asks AdMob for a unified native ad. On success NativeAdRenderer shows it in layout; on
     * failure AdaptiveBannerListener puts an adaptive banner there instead. Exceptions from
     * building or starting the load are caught and dropped, leaving the container as it was.
     */
    private static void loadNativeAdvance(final Context context, final LinearLayout layout) {
        if (j2.C(context))
            return;

        try {
            String adId = context.getString(R.string.admob_native_advance);
            AdLoader adLoader = new AdLoader.Builder(context, adId)
                    .forUnifiedNativeAd(new NativeAdRenderer(context, layout))
                    .withAdListener(new AdaptiveBannerListener(context, layout))
                    .withNativeAdOptions(new NativeAdOptions.Builder().build())
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Prefers the Facebook interstitial, shown after 2 * 1000 = 2 000 ms. Otherwise it shows the
     * AdMob one at once if admobInterstitial.isLoaded() is true. If neither is ready, nothing is shown.
     */
    public static void showInterstitial(Activity activity) {
        if (j2.C(activity))
            return;

        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            Handler handler = new Handler();
            // The field is read again when the delay ends, so show() acts on whatever instance
            // interstitialAd holds at that moment.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.show();
                }
            }, 2 * 1000);

        } else if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        }
    }

}
