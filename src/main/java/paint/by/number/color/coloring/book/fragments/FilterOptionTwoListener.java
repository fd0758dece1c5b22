/*
 * Click listener that opens MainFilterActivity with option 2, then asks AdsManager to show an
 * interstitial ad over the FilterFragment's activity.
 */
package paint.by.number.color.coloring.book.fragments;

import android.view.View;

import paint.by.number.color.coloring.book.activity.MainFilterActivity;
import paint.by.number.color.coloring.book.manager.AdsManager;

public class FilterOptionTwoListener implements View.OnClickListener {
    public final FilterFragment fragment;

    public FilterOptionTwoListener(FilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        MainFilterActivity.start(view.getContext(), 2);

        AdsManager.showInterstitial(this.fragment.getActivity());
    }
}
