/*
 * Hosts the main page, with its tabs, coin button and a user search mode, and builds itself the
 * first time it becomes visible. That first show binds the toolbar, a tab strip linked to a
 * three-page pager, the search widgets and their listeners, and stores them in the public fields.
 * Every show then closes search and refreshes the credit text from CreditsManager.
 * setEditTextFocus, also reached through the static setSearchFocus from the listener objects that
 * get this view, switches between tab mode and search mode by swapping view visibilities. It needs
 * those fields, so it can only run after the first show.
 */
package paint.by.number.color.coloring.book.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.api.internal.j2;

import java.util.ArrayList;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.activity.BaseActivity;
import paint.by.number.color.coloring.book.fragments.FilterFragment;
import paint.by.number.color.coloring.book.fragments.FollowingFragment;
import paint.by.number.color.coloring.book.fragments.MyPostListFragment;
import paint.by.number.color.coloring.book.helper.UiHelper;
import paint.by.number.color.coloring.book.manager.CreditsManager;

public class CL_MainView extends FrameLayout {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public CL_SearchUsersView searchUsersView;
    public LinearLayout coinLayout;
    public TextView coinText;
    public RelativeLayout tabContainer;

    public CL_MainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static hook for listener objects holding this view; it forwards to setEditTextFocus.
     */
    public static void setSearchFocus(CL_MainView main, boolean focus) {
        main.setEditTextFocus(focus);
    }

    public boolean searchOpen;

    /**
     * Search mode hides the tabs, coin button, pager and tab container and shows the open search
     * bar and results view; tab mode does the reverse. tabLayout, coinLayout, viewPager and
     * tabContainer must already be bound by onVisibilityChanged.
     */
    private void setEditTextFocus(boolean isFocused) {
        EditText searchEdit = (EditText) findViewById(R.id.user_search_edit);
        // The query is cleared on every switch, opening or closing, so each search starts empty.
        searchEdit.getText().clear();
        searchEdit.setCursorVisible(isFocused);
        // Focusability follows the mode, so the field cannot take focus while search is closed.
        searchEdit.setFocusable(isFocused);
        searchEdit.setFocusableInTouchMode(isFocused);

        if (isFocused) {
            findViewById(R.id.user_search_closed).setVisibility(GONE);
            findViewById(R.id.user_search_open).setVisibility(VISIBLE);
            findViewById(R.id.usser_search_view).setVisibility(VISIBLE);

            tabLayout.setVisibility(GONE);
            coinLayout.setVisibility(GONE);
            viewPager.setVisibility(GONE);
            tabContainer.setVisibility(GONE);
            // Focus is moved off the page container before the edit text asks for it.
            findViewById(R.id.main_coordinate_page).clearFocus();

            searchEdit.requestFocus();
        } else {
            searchEdit.clearFocus();
            // Focus goes back to the page container so the hidden edit text does not keep it.
            findViewById(R.id.main_coordinate_page).requestFocus();

            findViewById(R.id.user_search_closed).setVisibility(VISIBLE);
            tabLayout.setVisibility(VISIBLE);
            coinLayout.setVisibility(VISIBLE);
            viewPager.setVisibility(VISIBLE);
            tabContainer.setVisibility(VISIBLE);
            findViewById(R.id.user_search_open).setVisibility(GONE);
            findViewById(R.id.usser_search_view).setVisibility(GONE);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Runs on every show. The coin button and credit text are rebound each time, and the
        // one-time setup is guarded by tabLayout.
        if (visibility == View.VISIBLE) {
            Log.d("GalleryView", "initView");
            coinLayout = findViewById(R.id.getcoin);
            coinLayout.setOnClickListener(new PurchaseClickListener(this));

            // The layout editor preview has no BaseActivity context, so the toolbar and pager
            // setup that casts to it is skipped there.
            if (!isInEditMode()) {
                UiHelper.setupToolbar((Toolbar) findViewById(R.id.user_main_toolbar),
                        (BaseActivity) getContext());

                // A null tabLayout marks the first show, so the adapter and listeners are attached
                // only once.
                if (tabLayout == null) {
                    tabLayout = (TabLayout) findViewById(R.id.user_main_tabs);

                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                    j2.styleTabLayout(tabLayout);

                    viewPager = (ViewPager) findViewById(R.id.viewpager_userwork);
                    // A limit of 3 covers all three pages. From page 0, pages 1 and 2 are within
                    // reach, so no page fragment is dropped while switching tabs.
                    viewPager.setOffscreenPageLimit(3);
                    viewPager.setAdapter(new MainPagerAdapter(((BaseActivity) getContext()).getSupportFragmentManager()));
                    // Tabs are created from the adapter, so their labels come from pageTitles.
                    tabLayout.setupWithViewPager(viewPager);

                    searchUsersView = (CL_SearchUsersView) findViewById(R.id.usser_search_view);
                    EditText searchEdit = (EditText) findViewById(R.id.user_search_edit);
                    tabContainer = (RelativeLayout) findViewById(R.id.layout_tab);

                    searchEdit.setOnClickListener(new SearchShowClickListener(this));
                    findViewById(R.id.user_search_closed).setOnClickListener(new SearchFocusClickListener(this));
                    findViewById(R.id.user_search_cancel).setOnClickListener(new SearchHideClickListener(this));
                    searchEdit.setOnFocusChangeListener(new SearchFocusChangeListener(this));
                    searchEdit.addTextChangedListener(new SearchTextWatcher(this));
                }
                // Called on each show, so coming back to this view always leaves search closed
                // with an empty field.
                setEditTextFocus(false);
            }
            coinText = findViewById(R.id.tvcoin);
            // The credit text is only set when the layout contains it.
            if (coinText != null) {
                String format = getResources().getString(R.string.coin_subscription_credit_text_format);
                // The credit count is the single argument given to the format string resource.
                coinText.setText(String.format(format, CreditsManager.instance.getCredits()));
            }
            Log.e("Subscription", CreditsManager.instance.getCredits()+"");
        } else {
            Log.d("GalleryView", "uninitView");
        }
    }

    /**
     * Titles and fragments share positions: 0 is the all-published list, 1 is following and 2 is
     * the filter page.
     */
    public class MainPagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<String> pageTitles;

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
            pageTitles = new ArrayList<>();
            pageTitles.add(getResources().getString(R.string.title_all_publish));
            pageTitles.add(getResources().getString(R.string.tab_following));
            pageTitles.add(getResources().getString(R.string.tab_filter));
        }

        @Override
        public int getCount() {
            return pageTitles.size();
        }

        @Override
        public Fragment getItem(int pos) {
            // A new fragment is built whenever the base adapter needs to create a page. Positions
            // beyond 2 are not requested, because getCount is 3.
            if (pos == 0) {
                return new MyPostListFragment();
            } else if (pos == 1) {
                return new FollowingFragment();
            } else if (pos == 2) {
                return new FilterFragment();
            } else {
                return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }

        /**
         * POSITION_NONE makes every data-set change rebuild all pages instead of keeping the
         * existing fragments.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
