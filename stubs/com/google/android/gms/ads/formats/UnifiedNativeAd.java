// Stand-in for AdMob's UnifiedNativeAd (the ad service is not served here): a loaded native ad.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
}
