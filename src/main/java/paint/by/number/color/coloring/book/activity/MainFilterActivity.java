/*
 * Hosts a tabbed grid of filtered posts inside CL_FilterView, for the int type passed to start.
 * start clears AppManager's pager cache before launching. onCreate links the view's TabLayout to a
 * ViewPager backed by the view's FilterPagerAdapter for that type, then picks the toolbar title
 * from the type.
 */
package paint.by.number.color.coloring.book.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.api.internal.j2;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.customviews.CL_FilterView;
import paint.by.number.color.coloring.book.fragments.UserFilterGridFragment;
import paint.by.number.color.coloring.book.helper.UiHelper;
import paint.by.number.color.coloring.book.manager.AppManager;

public class MainFilterActivity extends BaseActivity {

    public CL_FilterView filterView;
    public ImageView backButton;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MainFilterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("type", type);
        // The pager cache is cleared before each launch, so the new screen starts without pagers
        // cached by an earlier one.
        AppManager.instance.pagerCache.clear();
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        int type = getIntent().getExtras().getInt("type");
        setContentView(R.layout.activity_adda_filter);
        this.backButton = (ImageView) findViewById(R.id.toolbar_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainFilterActivity.this.finish();
            }
        });
        this.filterView = (CL_FilterView) findViewById(R.id.filter_view_content);
        TextView textView;
        Log.d("GallerySiloView", "initView");
        // Setup runs only when the view is not in the layout editor and has no tabLayout yet. If
        // tabLayout is already set, no adapter or title is applied.
        if (!filterView.isInEditMode() && filterView.tabLayout == null) {
            filterView.tabLayout = (TabLayout) filterView.findViewById(R.id.custom_main_filter_tab);
            filterView.tabLayout.setTabMode(TabLayout.MODE_FIXED);
            filterView.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            j2.styleTabLayout(filterView.tabLayout);

            ViewPager viewPager = (ViewPager) filterView.findViewById(R.id.viewpager_filter_post);
            // Keeps up to three pages on each side of the current one alive, so their fragments
            // are not rebuilt when switching tabs.
            viewPager.setOffscreenPageLimit(3);
            // FilterPagerAdapter is an inner class of the view, so it is created through
            // filterView. Its fragment manager comes from the view's context cast to BaseActivity,
            // which requires the view to be hosted in a BaseActivity.
            viewPager.setAdapter(filterView.new FilterPagerAdapter(((BaseActivity) filterView.getContext()).getSupportFragmentManager(), type));
            // The static flag is reset before the tabs are attached to the pager.
            UserFilterGridFragment.isFirstLoad = true;
            filterView.tabLayout.setupWithViewPager(viewPager);
            // Type 3 gets the debuts title. Every other type, including 2, gets the dailies title.
            int titleRes = type != 2 && type == 3 ? R.string.filter_debuts_title : R.string.filter_dailies_title;
            textView = (TextView) filterView.findViewById(R.id.toolbar_title);
            textView.setText(titleRes);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("GallerySiloView", "uninitView");
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        UiHelper.setTransparentStatusBar(getWindow(), hasFocus);
    }
}
