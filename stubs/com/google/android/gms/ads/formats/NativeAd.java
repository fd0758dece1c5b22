// Stand-in for AdMob's NativeAd (the ad service is not served here): holds the type of a native ad's image.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
