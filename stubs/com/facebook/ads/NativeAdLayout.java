// Stand-in for Facebook Audience Network's NativeAdLayout (the ad service is not served here): the frame
// a native ad is drawn in.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {

    public NativeAdLayout(Context context) {
        super(context);
    }
}
