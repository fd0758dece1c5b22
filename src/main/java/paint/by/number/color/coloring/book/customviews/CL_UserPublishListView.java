/*
 * Profile screen that lists one user's posts, with a follow button, links to the followers and
 * following lists, and a toolbar that restyles as the app bar collapses. initView reads the user
 * from a Bundle with the keys userKey, userName, userProfilePic and an optional gotoPost, replaces
 * the posts adapter and then asks AppManager to fetch the user details. The follow button's label
 * and style come from AppManager's follow state through refreshFollowButton, which runs again
 * after each toggle. The recycler view and the offset listener are set up only once; the rest runs
 * on every call.
 */
package paint.by.number.color.coloring.book.customviews;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.activity.MainUserFollowActivity;
import paint.by.number.color.coloring.book.adapter.UserPublishAdapter2;
import paint.by.number.color.coloring.book.helper.UiHelper;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.model.M_UserDetail;

public class CL_UserPublishListView extends CoordinatorLayout {
    public ImageView backIcon;
    public M_UserDetail userDetail;
    public String userKey;
    public RecyclerView postsRecycler;
    public CL_CustomToolbar toolbar;
    public TextView titleView;
    public UserPublishAdapter2 postsAdapter;
    public Button followButton;
    public AppBarLayout.OnOffsetChangedListener offsetListener;

    public CL_UserPublishListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Can be called again for another user; the previous adapter is released before a new one is
     * built for the new userKey.
     */
    public void initView(final Bundle params)
    {
        Log.d("GalleryUserPostsListView", "initView");

        if (isInEditMode())
            return;

        if (postsRecycler == null)
        {
            postsRecycler = findViewById(R.id.publish_list);

            UiHelper.setupLinearRecyclerView(getContext(), postsRecycler, postsAdapter);
        }

        if (postsAdapter != null)
            postsAdapter.release();

        String gotoPostId = null;

        // The key is taken out of the bundle, so calling again with the same bundle does not jump
        // to that post a second time.
        if (params.containsKey("gotoPost"))
        {
            gotoPostId = params.getString("gotoPost");
            params.remove("gotoPost");
        }

        userKey = params.getString("userKey");

        postsAdapter = new UserPublishAdapter2(
            AppManager.instance.getUserPostsPager(params.getString("userKey")),
            findViewById(R.id.data_loading_view),
            gotoPostId,
            getContext());

        // Clicks on the posts are turned off in this list.
        postsAdapter.clickEnabled = false;
        postsAdapter.bindSwipeRefresh((SwipeRefreshLayout)findViewById(R.id.swipe_refresh_view));
        postsRecycler.setAdapter(postsAdapter);

        followButton = findViewById(R.id.btn_follow);
        followButton.setOnClickListener(followClickListener);

        // Both counters open the same follow screen; the last argument picks the list, 0 for
        // followers and 1 for following.
        findViewById(R.id.ll_followers).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userKey != null)
                {
                    Context context = getContext();
                    MainUserFollowActivity.startFollowActivity(context, userKey, userDetail, 0);
                }
            }
        });

        findViewById(R.id.ll_following).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userKey != null)
                {
                    Context context = getContext();
                    MainUserFollowActivity.startFollowActivity(context, userKey, userDetail, 1);
                }
            }
        });

        toolbar = findViewById(R.id.user_toolbar);
        titleView = toolbar.findViewById(R.id.toolbar_title);
        backIcon=findViewById(R.id.toolbar_back);

        AppBarLayout appBarLayout = findViewById(R.id.appbar_user_posts);
        // Added on the first call only: it reads the fields, so later calls need no other.
        if (offsetListener == null)
            appBarLayout.addOnOffsetChangedListener(offsetListener = new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                    // Title alpha follows how far the bar has collapsed. The offset runs from 0
                    // down to minus the total scroll range; with a range of 200 and an offset of
                    // -100, alpha is 0.5.
                    appBarLayout.findViewById(R.id.user_toolbar).findViewById(R.id.toolbar_title).setAlpha(Math.abs((float) verticalOffset / appBarLayout.getTotalScrollRange()));
                    // The bar counts as collapsed only when the offset equals the full scroll
                    // range; then the toolbar gets the header background and a white back icon. At
                    // any other offset it is transparent with a black back icon.
                    if ((Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0)) {
                        appBarLayout.findViewById(R.id.user_toolbar).setBackground(ContextCompat.getDrawable(getContext(),R.drawable.bg_header));
                    backIcon.setImageTintList(getResources().getColorStateList(R.color.white));
                        Log.d("toolbar", "backarror ");
                    } else {
                        backIcon.setImageTintList(getResources().getColorStateList(R.color.black));
                        appBarLayout.findViewById(R.id.user_toolbar).setBackground(ContextCompat.getDrawable(getContext(),R.color.transparent));
                    }
            }

        });

        // The two calls that follow override the state set by refreshFollowButton, so after
        // initView the button is disabled, shown at half opacity, with the light background and
        // white text.
        refreshFollowButton();
        setFollowBtnEnabled(false);
        setFollowBtnHighlight(false);

        AppManager.instance.loadCircularImage(params.getString("userProfilePic"), (ImageView)findViewById(R.id.user_profile_pic));

        titleView.setText(params.getString("userName"));

        ((TextView)findViewById(R.id.user_name)).setText(params.getString("userName"));
        findViewById(R.id.user_status).setVisibility(GONE);

        // The user details are requested with this view passed to the callback.
        AppManager.instance.fetchUser(params.getString("userKey"), new UserPublishDetailCallback(this));
    }

    public OnClickListener followClickListener = new OnClickListener() {
        @Override
        public void onClick(View v)
        {
            // Without a target user or a signed-in user the tap is ignored.
            if (userKey == null || AppManager.instance.getCurrentUserId() == null)
                return;

            // The button stays disabled while the toggle is pending; the refresh in the callback
            // turns it back on whether the toggle succeeded or failed.
            setFollowBtnEnabled(false);

            AppManager.instance.toggleFollow(userKey, new AppManager.ResultCallback() {
                @Override
                public void onResult(boolean success, Object resultObj) {
                    refreshFollowButton();
                }
            });
        }
    };

    public final void refreshFollowButton()
    {
        String userUID = AppManager.instance.getCurrentUserId();
        // The button is hidden when nobody is signed in or when the profile is the user's own.
        if (userUID == null || userKey.equals(userUID))
        {
            setFollowBtnEnabled(false);
            followButton.setVisibility(GONE);
        }
        else
        {
            followButton.setVisibility(VISIBLE);
            setFollowBtnEnabled(true);

            if (AppManager.instance.isFollowing(userKey))
            {
                followButton.setText(R.string.btn_following);
                setFollowBtnHighlight(false);
            }
            else
            {
                followButton.setText(R.string.btn_follow);
                setFollowBtnHighlight(true);
            }
        }
    }

    private void setFollowBtnHighlight(boolean active)
    {
        // Highlight means "not yet following": dark background with black text; otherwise a light
        // background with white text.
        followButton.setBackgroundResource(active ? R.drawable.user_follow_btn_dark_bg : R.drawable.user_follow_btn_light_bg);
        followButton.setTextColor(active ? Color.BLACK : Color.WHITE);
    }

    private void setFollowBtnEnabled(boolean enabled)
    {
        followButton.setEnabled(enabled);
        // A disabled button is drawn at half opacity.
        followButton.setAlpha(enabled ? 1.0f : 0.5f);
    }
}
