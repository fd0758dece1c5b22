/*
 * Coordinator layout that hosts a pager adapter for three filter pages: recents, popular and top
 * user colorists. For each page the adapter builds a fresh fragment whose arguments carry the
 * filter type and the page index. It reports every item as gone, so the pager rebuilds its pages
 * whenever the adapter is notified of a change.
 */
package paint.by.number.color.coloring.book.customviews;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.fragments.ColoringFilterFragment;
import paint.by.number.color.coloring.book.fragments.UserFilterGridFragment;

public class CL_FilterView extends CoordinatorLayout {
    public TabLayout tabLayout = null;
    public static int selectedTab = -1;

    public class FilterPagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<String> titles = new ArrayList<>();
        /**
         * This filter type is passed unchanged to every page fragment under the "type" key.
         */
        public int type;

        public FilterPagerAdapter(FragmentManager fm, int type) {
            super(fm);
            this.type = type;
            // The size of this list sets the page count, so each title added here needs a matching
            // case in getItem.
            titles.add(CL_FilterView.this.getResources().getString(R.string.filter_recents));
            titles.add(CL_FilterView.this.getResources().getString(R.string.filter_popular));
            titles.add(CL_FilterView.this.getResources().getString(R.string.filter_top_user_colorists));
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 both give a UserFilterGridFragment, told apart by "index", and
            // position 2 gives a ColoringFilterFragment; any other position returns null with no
            // arguments.
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            bundle.putInt("type", this.type);
            if (position == 0) {
                fragment = new UserFilterGridFragment();
                bundle.putInt("index", 0);
            } else if (position == 1) {
                fragment = new UserFilterGridFragment();
                bundle.putInt("index", 1);
            } else if (position == 2) {
                fragment = new ColoringFilterFragment();
                bundle.putInt("index", 2);
            }
            if (fragment != null) {
                fragment.setArguments(bundle);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * POSITION_NONE makes the pager drop and recreate each page on notifyDataSetChanged
         * instead of keeping the existing fragments.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    public CL_FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
