/*
 * Picasso callback for the slider icon: the fragment's progress animation is hidden when the icon
 * loads and shown again if loading fails.
 */
package paint.by.number.color.coloring.book.fragments;

import android.view.View;

import com.squareup.picasso.Callback;

public class SliderImageCallback implements Callback {

    public final SliderAdsFragment fragment;

    public SliderImageCallback(SliderAdsFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onSuccess() {
        fragment.progressView.setVisibility(View.GONE);
    }

    @Override public void onError(Exception e) {
        fragment.progressView.setVisibility(View.VISIBLE);
    }
}
