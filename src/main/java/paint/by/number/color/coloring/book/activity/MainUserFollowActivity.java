/*
 * Lists the followers or followed users of one user inside a CL_UserFollowersFollowingView.
 * startFollowActivity opens it only when the chosen count is non-zero, passing "type" (0 for
 * followers, anything else for following) and "userUID". onCreate releases any earlier adapter,
 * builds a UserListAdapter over a paged query on the matching path and binds swipe-to-refresh.
 * onResume refreshes the rows and onDestroy detaches and releases the adapter.
 */
package paint.by.number.color.coloring.book.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.adapter.BaseGalleryAdapter;
import paint.by.number.color.coloring.book.adapter.UserListAdapter;
import paint.by.number.color.coloring.book.customviews.CL_CustomToolbar;
import paint.by.number.color.coloring.book.customviews.CL_UserFollowersFollowingView;
import paint.by.number.color.coloring.book.customviews.UserFollowPublishListener;
import paint.by.number.color.coloring.book.helper.UiHelper;
import paint.by.number.color.coloring.book.manager.AdsManager;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.model.M_UserDetail;
import paint.by.number.color.coloring.book.utils.URollingLayoutManager;

public class MainUserFollowActivity extends BaseActivity {
	public CL_UserFollowersFollowingView followContent;

	/**
	 * Returns true only when an activity was started; a null id or detail, or a zero count,
	 * returns false. Example: type 1 with a following count of 0 returns false and starts nothing.
	 */
	public static boolean startFollowActivity(Context context, String followUserId, M_UserDetail userDetail, int followType) {

		if (followUserId != null && userDetail != null) {

			if (followType == 0) {

				long count = userDetail.getUserFollowerCount();
				if (count == 0)
					return false;
			}
			else  {

				long count = userDetail.getUserFollowingCount();
				if (count == 0)
					return false;
			}

			final Intent intent = new Intent(context, MainUserFollowActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("type", followType);
			intent.putExtra("userUID", followUserId);
			context.startActivity(intent);

			return true;
		}

		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

		// Expects the extras that startFollowActivity puts in; getExtras is used without a null
		// check.
		int followType = this.getIntent().getExtras().getInt("type");
		String followUserId = this.getIntent().getExtras().getString("userUID");
		setContentView(R.layout.activity_user_followers);

		CL_CustomToolbar toolbar = (CL_CustomToolbar) findViewById(R.id.main_custom_toolbar);
		UiHelper.setupToolbar(toolbar, this);

		toolbar.setOnBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});

		this.followContent = (CL_UserFollowersFollowingView)findViewById(R.id.userfollow_content);

		// Setup is skipped in the layout editor, where isInEditMode is true.
		if (!followContent.isInEditMode()) {

			// Finds the RecyclerView and gives it a rolling layout manager only the first time;
			// the adapter set here is replaced further down.
			if (followContent.userList == null) {
				followContent.userList = (RecyclerView) followContent.findViewById(R.id.recycleview_publish_data);
				followContent.userList.setLayoutManager(new URollingLayoutManager(followContent.getContext()));
				followContent.userList.setAdapter(followContent.userAdapter);
			}

			LinearLayout adLayout = (LinearLayout) followContent.findViewById(R.id.llAdview);
			AdsManager.loadNativeBanner(followContent.getContext(), adLayout);

			TextView titleView = (TextView) followContent.findViewById(R.id.toolbar_title);

			// Release the previous adapter before a new one is created
			BaseGalleryAdapter oldAdapter = followContent.userAdapter;
			if (oldAdapter != null)
				oldAdapter.release();

			if (followType == 0) {
				// Example: followUserId "abc" queries "gfollow/u/abc/followers"; the following
				// branch uses ".../following".
				AppManager.PagedQuery query = new AppManager.PagedQuery<>(M_UserDetail.class, "gfollow/u/" + followUserId + "/followers", 0);
				followContent.userAdapter = new UserListAdapter(query, followContent.findViewById(R.id.data_loading_view));
				if (titleView != null)
					titleView.setText(R.string.followers_user);
			}
			else {
				AppManager.PagedQuery query = new AppManager.PagedQuery<>(M_UserDetail.class, "gfollow/u/" + followUserId + "/following", 0);
				followContent.userAdapter = new UserListAdapter(query, followContent.findViewById(R.id.data_loading_view));
				if (titleView != null)
					titleView.setText(R.string.following_user);
			}

			// The listener and swipe refresh are bound before the adapter is attached to the list.
			followContent.userAdapter.listener = new UserFollowPublishListener(followContent);
			followContent.userAdapter.bindSwipeRefresh((SwipeRefreshLayout) followContent.findViewById(R.id.swipe_refresh_view));
			followContent.userList.setAdapter(followContent.userAdapter);
		}
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();

		// The adapter is detached from the list before it is released, and the field is then
		// cleared so nothing keeps the released adapter.
		RecyclerView recyclerView = this.followContent.userList;
		if (recyclerView != null)
			recyclerView.setAdapter(null);

		BaseGalleryAdapter adapter = this.followContent.userAdapter;
		if (adapter != null)
			adapter.release();

		this.followContent.userAdapter = null;
	}

	@Override
	public void onResume() {
		super.onResume();

		RecyclerView.Adapter adapter = this.followContent.userAdapter;
		// Each return to the foreground rebinds the visible rows from the adapter's current data.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		super.onWindowFocusChanged(hasFocus);
		
		// Passes the focus state on so the status bar is made transparent according to whether the
		// window has focus.
		UiHelper.setTransparentStatusBar(getWindow(), hasFocus);
	}
}
