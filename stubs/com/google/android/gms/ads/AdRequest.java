// Stand-in for AdMob's AdRequest (the ad service is not served here): the request an ad load is made with.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
