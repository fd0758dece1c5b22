// Stand-in for Facebook Audience Network's AdView (the ad service is not served here): a banner view that
// the code only releases.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {

    public AdView(Context context) {
        super(context);
    }

    public void destroy() {
    }
}
