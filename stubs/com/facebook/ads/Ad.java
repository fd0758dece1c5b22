// Stand-in for Facebook Audience Network's Ad (the ad service is not served here): any ad a listener reports on.
package com.facebook.ads;

public interface Ad {
}
