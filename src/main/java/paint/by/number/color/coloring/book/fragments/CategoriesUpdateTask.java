/*
 * Applies a downloaded category list to a MainDataFragment after the network callback has posted
 * it to the UI thread. It ends the loading state first. It then builds the tab pager only if the
 * fragment is still attached.
 */
package paint.by.number.color.coloring.book.fragments;

import android.view.View;

import java.util.ArrayList;

public class CategoriesUpdateTask implements Runnable {
    public final ArrayList categories;
    public final MainDataFragment fragment;

    public CategoriesUpdateTask(MainDataFragment fragment, ArrayList categories) {
        this.fragment = fragment;
        this.categories = categories;
    }

    @Override
    public void run() {
        this.fragment.loadingView.setVisibility(View.GONE);
        if (this.fragment.refreshLayout != null) {
            this.fragment.refreshLayout.setRefreshing(false);
            // Once categories arrive, pull-to-refresh is switched off, so later reloads come only
            // from the snackbar's Retry action.
            this.fragment.refreshLayout.setEnabled(false);
        }
        if (this.fragment.isAdded()) {
            this.fragment.pagerAdapter = new MainDataFragment.CategoryPagerAdapter(this.fragment.getChildFragmentManager(), this.categories);
            this.fragment.viewPager.setOffscreenPageLimit(1);
            this.fragment.viewPager.setAdapter(this.fragment.pagerAdapter);
            this.fragment.tabLayout.setupWithViewPager(this.fragment.viewPager);
        }
    }
}
