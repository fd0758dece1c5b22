/*
 * Shows the signed-in user's profile page: picture, name, counts and description, above a
 * three-tab pager. Each time it becomes visible it rewires its buttons, builds the tabs once,
 * fills the profile through updateProfile, and registers userListener with AppManager.
 * userListener calls updateProfile again whenever the user detail changes. Hiding the view or
 * detaching it from the window removes the listener, so updates only reach this view while it is
 * visible and attached.
 */
package paint.by.number.color.coloring.book.customviews;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.api.internal.j2;

import java.util.ArrayList;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.activity.BaseActivity;
import paint.by.number.color.coloring.book.fragments.CreationFragment;
import paint.by.number.color.coloring.book.fragments.MyImageFragment;
import paint.by.number.color.coloring.book.fragments.PublishedWorksFragment;
import paint.by.number.color.coloring.book.helper.UiHelper;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.model.M_UserDetail;
import paint.by.number.color.coloring.book.polyart.PolyInCompleteFrag;

public class CL_MyWorksView extends CoordinatorLayout {
    public TabLayout tabLayout;
    public CL_MyWorksView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static hook that forwards to updateProfile.
     */
    public static void refreshProfile(CL_MyWorksView view) {
        view.updateProfile();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Click listeners are set again on every show. Tab and pager setup runs only on the first
        // show, guarded by tabLayout.
        if (visibility == View.VISIBLE) {
            if (!isInEditMode()) {
                ImageView imageView = findViewById(R.id.ivNotify);
                ImageView setting = findViewById(R.id.ivSettings);

                setting.setOnClickListener(new SettingsClickListener(this));
                imageView.setOnClickListener(new MyWorksNotificationClickListener(this));
                findViewById(R.id.ivCreations).setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), CreationFragment.class)));


                if (tabLayout == null) {
                    tabLayout = (TabLayout) findViewById(R.id.myworks_tabs);

                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                    j2.styleTabLayout(tabLayout);

                    ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_mygallary);
                    // Only the pages next to the current one are kept alive.
                    viewPager.setOffscreenPageLimit(1);
                    // If building the adapter throws, the error is printed and the pager keeps no
                    // adapter. The tab strip is still linked to it, so no tabs appear.
                    try {
                        viewPager.setAdapter(new MyWorksPagerAdapter(((BaseActivity) getContext()).getSupportFragmentManager()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tabLayout.setupWithViewPager(viewPager);
                }

                findViewById(R.id.myworks_followers_btn).setOnClickListener(new MyWorksFollowersClickListener(this));
                findViewById(R.id.myworks_following_btn).setOnClickListener(new MyWorksFollowingClickListener(this));
                findViewById(R.id.iv_myworks_profile_pic).setOnClickListener(new MyWorksSettingClickListener(this));

                // Filling the profile before registering makes the current data show at once; the
                // listener then keeps it current.
                updateProfile();
                AppManager.instance.addUserDetailListener(userListener);
            }
        } else {
            if (!isInEditMode()) {
                // The listener is removed straight from AppManager's public list.
                AppManager.instance.userDetailListeners.remove(userListener);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A view closed while shown gets no hide, so it is removed here; attaching it again while
        // visible adds it back through onVisibilityChanged.
        if (!isInEditMode()) {
            AppManager.instance.userDetailListeners.remove(userListener);
        }
    }

    /**
     * One instance is created with the view, so the add and remove calls both refer to the same
     * object.
     */
    public AppManager.UserDetailListener userListener = new AppManager.UserDetailListener() {
        @Override
        public void onUserDetailChanged(M_UserDetail updatedUser) {
            updateProfile();
        }
    };

    public class MyWorksPagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<String> pageTitles;

        public MyWorksPagerAdapter(FragmentManager fm) {
            super(fm);
            pageTitles = new ArrayList<>();
            pageTitles.add(getResources().getString(R.string.tab_title_works_number_pics));
            pageTitles.add(getResources().getString(R.string.tab_title_works_number_pics1));
            pageTitles.add(getResources().getString(R.string.tab_works_published));
        }

        @Override
        public int getCount() {
            return pageTitles.size();
        }

        @Override
        public Fragment getItem(int pos) {
            // Position 0 gives MyImageFragment, 1 gives PolyInCompleteFrag and 2 gives
            // PublishedWorksFragment; anything else would get an empty Fragment. getCount is 3, so
            // only 0–2 occur.
            return pos == 0 ? new MyImageFragment() :
                    pos == 1 ? new PolyInCompleteFrag() :
                            pos == 2 ? new PublishedWorksFragment() : new Fragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }
    }

    public final void updateProfile() {
        ImageView imageView = findViewById(R.id.iv_myworks_profile_pic);
        TextView descriptionTextView = findViewById(R.id.myworks_user_description);
        // The default picture is set first, so a user without a picture never shows the previous
        // image.
        imageView.setImageResource(R.drawable.user_default_profile);
        M_UserDetail user = AppManager.instance.getCurrentUser();
        if (user != null) {
            // The picture is only loaded when the user has one; otherwise the default stays.
            if (user.getUserProfilePicture() != null) {
                user.loadProfilePictureTo(imageView);
            }
            ((TextView) findViewById(R.id.myworks_user_name)).setText(user.getUserDisplayName());
            ((TextView) findViewById(R.id.myworks_published)).setText(UiHelper.formatCount(user.getUserPublishedCount()));
            ((TextView) findViewById(R.id.myworks_followers)).setText(UiHelper.formatCount(user.getUserFollowerCount()));
            ((TextView) findViewById(R.id.myworks_following)).setText(UiHelper.formatCount(user.getUserFollowingCount()));
            ((TextView) findViewById(R.id.tv_myworks_like_count)).setText(UiHelper.formatCount(user.getUserPublishedTotalLikes()));
            // A null or empty description hides the field. For example, "" clears the text and
            // sets the view to GONE.
            if (user.getUserDescription() != null && user.getUserDescription().length() > 0) {
                descriptionTextView.setText(user.getUserDescription());
                descriptionTextView.setVisibility(View.VISIBLE);
            } else {
                descriptionTextView.setText(null);
                descriptionTextView.setVisibility(View.GONE);
            }
        } else {
            ((TextView) findViewById(R.id.myworks_user_name)).setText("");
            ((TextView) findViewById(R.id.myworks_published)).setText("0");
            ((TextView) findViewById(R.id.myworks_followers)).setText("0");
            ((TextView) findViewById(R.id.myworks_following)).setText("0");
            ((TextView) findViewById(R.id.tv_myworks_like_count)).setText("0");
            // With no current user, the name is blanked, every count reads "0" and the description
            // is hidden.
            descriptionTextView.setVisibility(View.GONE);
        }
    }
}
