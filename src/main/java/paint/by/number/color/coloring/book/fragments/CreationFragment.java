/*
 * Full-screen activity that shows two tabs: Color Book, backed by ColorCreationFragment, and
 * PolyArt, backed by PolyCreationFragment. onCreate builds both fragments up front and adds each
 * one with its title to the adapter's parallel lists. It then attaches the adapter to the
 * ViewPager and binds the TabLayout to it. The back button just finishes the activity.
 */
package paint.by.number.color.coloring.book.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import paint.by.number.color.coloring.book.R;

public class CreationFragment extends AppCompatActivity {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.fragment_creation);
        // The window flag is set right after the layout, so the screen runs without the status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        backButton = (ImageView) findViewById(R.id.btnback);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and returns to whatever started it.
                finish();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tab);
        TabsPagerAdapter pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());


        ColorCreationFragment colorCreationFragment = new ColorCreationFragment();
        // fragments and titles are parallel lists, so index i of each must describe the same page.
        // That is why each fragment and its title are added as a pair.
        pagerAdapter.fragments.add(colorCreationFragment);
        pagerAdapter.titles.add("Color Book");
        PolyCreationFragment polyCreationFragment = new PolyCreationFragment();
        pagerAdapter.fragments.add(polyCreationFragment);
        pagerAdapter.titles.add("PolyArt");

        // The adapter is filled before it is set, so getCount already returns 2 when the pager
        // first asks for pages.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Pager adapter backed by two parallel lists. The page count comes from fragments alone, so
     * every fragment needs a title at the same index, or getPageTitle throws.
     */
    public class TabsPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments;
        public final List<String> titles;

        public TabsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragments = new ArrayList<Fragment>();
            this.titles = new ArrayList<String>();
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return this.fragments.get(i);
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return this.titles.get(i);
        }
    }
}
