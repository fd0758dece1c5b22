/*
 * Renders an AdMob unified native ad into a given LinearLayout. It inflates the native_advance
 * layout, fills the title, body, icon and call-to-action views from the ad, and registers each
 * view with the UnifiedNativeAdView. It then binds the ad to that view, and the finished view
 * replaces the container's contents. AdsManager.loadNativeAdvance sets it as the handler for
 * loaded ads.
 */
package paint.by.number.color.coloring.book.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import paint.by.number.color.coloring.book.R;

public final class NativeAdRenderer implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final Context context;
    public final LinearLayout layout;

    public NativeAdRenderer(Context context, LinearLayout layout) {
        this.context = context;
        this.layout = layout;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so no container layout params apply until addView attaches
        // it.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.native_advance, null);
        TextView primaryView = (TextView)adView.findViewById(R.id.native_ad_title);
        // A missing headline, body or call to action reads as null and leaves that view empty.
        String headline = unifiedNativeAd.getHeadline();
        primaryView.setText(headline);
        adView.setHeadlineView(primaryView);

        TextView secondaryView = (TextView)adView.findViewById(R.id.native_ad_text);
        String body = unifiedNativeAd.getBody();
        secondaryView.setText(body);
        adView.setBodyView(secondaryView);

        AppCompatImageView iconView = (AppCompatImageView)adView.findViewById(R.id.native_ad_icon_image);
        // Any exception here, including one from a null icon, is swallowed; the icon view stays
        // empty but is still registered below.
        try {
            iconView.setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
        } catch (Exception e) {
        }
        adView.setIconView(iconView);

        Button cta = (Button) adView.findViewById(R.id.native_call_to_action);
        String callToAction = unifiedNativeAd.getCallToAction();
        cta.setText(callToAction);
        adView.setCallToActionView(cta);

        // setNativeAd comes after every asset view is registered, so the SDK binds the ad with the
        // full set of views.
        adView.setNativeAd(unifiedNativeAd);

        // With a null container the ad view is built but never shown.
        if (layout != null) {
            layout.removeAllViews();
            layout.addView(adView);
        }
    }

}
