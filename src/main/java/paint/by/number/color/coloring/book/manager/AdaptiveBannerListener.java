/*
 * Acts as the AdMob fallback when the native ad that AdsManager.loadNativeAdvance requests fails
 * to load. It swaps the container's contents for an adaptive anchored banner sized to the current
 * screen width, then loads it, with BannerLogListener logging that banner's own failures.
 */
package paint.by.number.color.coloring.book.manager;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.api.internal.j2;

import paint.by.number.color.coloring.book.R;

public final class AdaptiveBannerListener extends AdListener {

    public final Context context;
    public final LinearLayout layout;

    public AdaptiveBannerListener(Context context, LinearLayout layout) {
        this.context = context;
        this.layout = layout;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        if (j2.C(context))
            return;

        // The size comes from screenWidthDp, the configuration width in density-independent
        // pixels, so the SDK picks a banner height for this width and the current orientation.
        AdView admobBannerView = new AdView(context);
        admobBannerView.setAdUnitId(context.getResources().getString(R.string.admob_adaptive_banner));
        admobBannerView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, context.getResources().getConfiguration().screenWidthDp));
        // Clearing first leaves the new banner as the only child of layout, replacing whatever an
        // earlier load put there.
        layout.removeAllViews();
        layout.addView(admobBannerView);
        AdRequest adRequest = new AdRequest.Builder().build();
        admobBannerView.setAdListener(new BannerLogListener());
        admobBannerView.loadAd(adRequest);
    }
}
