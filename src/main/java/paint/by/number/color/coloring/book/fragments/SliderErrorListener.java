/*
 * Ignores Volley errors for the slider request, so sliderPackages stays empty and the fragment's
 * open button does nothing.
 */
package paint.by.number.color.coloring.book.fragments;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SliderErrorListener implements Response.ErrorListener {
    public final SliderAdsFragment fragment;

    public SliderErrorListener(SliderAdsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
