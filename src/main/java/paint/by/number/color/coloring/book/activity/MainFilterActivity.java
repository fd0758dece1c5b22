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

    /**
     * The pager cache is cleared before launch, so pages cached for an earlier screen are not
     * reused.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MainFilterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("type", type);
        AppManager.instance.pagerCache.clear();
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        // Extras must be present. "type" is passed to the pager adapter and chooses the toolbar
        // title.
        int i = getIntent().getExtras().getInt("type");
        setContentView(R.layout.activity_adda_filter);
        this.backButton = (ImageView) findViewById(R.id.toolbar_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainFilterActivity.this.finish();
            }
        });
        CL_FilterView cL_FilterView = (CL_FilterView) findViewById(R.id.filter_view_content);
        this.filterView = cL_FilterView;
        CL_FilterView cL_FilterView2 = cL_FilterView;
        TextView textView;
        Log.d("GallerySiloView", "initView");
        // The null check on tabLayout makes this setup run only once per view. It is skipped in
        // the layout editor's preview.
        if (!cL_FilterView2.isInEditMode() && cL_FilterView2.tabLayout == null) {
            cL_FilterView2.tabLayout = (TabLayout) cL_FilterView2.findViewById(R.id.custom_main_filter_tab);
            cL_FilterView2.tabLayout.setTabMode(TabLayout.MODE_FIXED);
            cL_FilterView2.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            j2.styleTabLayout(cL_FilterView2.tabLayout);

            ViewPager viewPager = (ViewPager) cL_FilterView2.findViewById(R.id.viewpager_filter_post);
            // Keeps up to three pages on each side of the current one alive.
            viewPager.setOffscreenPageLimit(3);
            // This cast requires the filter view's context to be a BaseActivity.
            viewPager.setAdapter(cL_FilterView2.new FilterPagerAdapter(((BaseActivity) cL_FilterView2.getContext()).getSupportFragmentManager(), i));
            // Reset before the tabs are attached to the pager.
            UserFilterGridFragment.isFirstLoad = true;
            cL_FilterView2.tabLayout.setupWithViewPager(viewPager);
            // Type 3 gets the debuts title. Every other value, including 2, gets the dailies
            // title.
            int i2 = i != 2 && i == 3 ? R.string.filter_debuts_title : R.string.filter_dailies_title;
            textView = (TextView) cL_FilterView2.findViewById(R.id.toolbar_title);
            textView.setText(i2);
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
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        UiHelper.setTransparentStatusBar(getWindow(), z);
    }
}
