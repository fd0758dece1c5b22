// Stand-in for Facebook Audience Network's AdOptionsView (the ad service is not served here): the
// "ad choices" corner of a native ad, shown empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {

    public AdOptionsView(Context context, NativeBannerAd ad, NativeAdLayout layout) {
        super(context);
    }
}
