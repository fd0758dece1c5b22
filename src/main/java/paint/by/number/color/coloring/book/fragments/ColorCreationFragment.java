/*
 * Hosts a two-tab pager of the user's works, with MyImageFragment on the first page and a
 * PolyInCompleteFrag on the second, and the tab strip is titled from the adapter's titles list.
 * onCreateView wires the pager to the child fragment manager and binds the TabLayout to it.
 * onResume asks AdsManager to load ads for the hosting activity each time the fragment comes back
 * to the foreground.
 */
package paint.by.number.color.coloring.book.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.manager.AdsManager;
import paint.by.number.color.coloring.book.polyart.PolyInCompleteFrag;

public class ColorCreationFragment extends Fragment {
    public TabLayout tabLayout;

    /**
     * The titles list sets the page count; index 0 is MyImageFragment, and every other index gets
     * a new PolyInCompleteFrag.
     */
    public class WorksPagerAdapter extends FragmentPagerAdapter {

        public ArrayList<String> titles;

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new MyImageFragment();
            }
            return new PolyInCompleteFrag();
        }

        @Override
        public int getCount() {
            return this.titles.size();
        }

        public WorksPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            // Two titles are added here, so the pager shows exactly two pages. A third title would
            // add one more PolyInCompleteFrag page, because getItem maps every non-zero index to
            // that class.
            this.titles = new ArrayList<>();
            this.titles.add("Complate");
            this.titles.add("In-Complete");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_color_creation, viewGroup, false);


        this.tabLayout = (TabLayout) inflate.findViewById(R.id.myworks_tabs);
        ViewPager viewPager = (ViewPager) inflate.findViewById(R.id.viewpager_mygallary);
        // One page on each side of the current one is kept alive, so with only two pages both stay
        // created once they have been shown.
        viewPager.setOffscreenPageLimit(1);
        try {
            // The pages live inside this fragment, so they need the child fragment manager. Any
            // exception while wiring the pager is only printed, and the view is still returned.
            viewPager.setAdapter(new WorksPagerAdapter(getChildFragmentManager()));
            this.tabLayout.setupWithViewPager(viewPager);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so ads are requested again each time the
        // fragment returns.
        AdsManager.loadAds(getActivity());
    }
}
