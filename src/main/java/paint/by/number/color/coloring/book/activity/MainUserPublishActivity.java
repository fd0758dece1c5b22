/*
 * Shows one user's published posts in a CL_UserPublishListView. Three static starters build the
 * same intent from an activity entry, a post or a user detail, with the extras "userKey",
 * "userName", "userProfilePic" and, for the last two, "gotoPost". Each starter returns without
 * starting anything when it has no user key. onCreate hands all the extras to initView, and
 * onDestroy releases the posts adapter.
 */
package paint.by.number.color.coloring.book.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.adapter.BaseGalleryAdapter;
import paint.by.number.color.coloring.book.customviews.CL_UserPublishListView;
import paint.by.number.color.coloring.book.helper.UiHelper;
import paint.by.number.color.coloring.book.model.M_UserActivityEntry;
import paint.by.number.color.coloring.book.model.M_UserDetail;
import paint.by.number.color.coloring.book.model.M_UserPublish;

public class MainUserPublishActivity extends BaseActivity {

	public CL_UserPublishListView publishListView;

	/**
	 * The entry itself must be non-null; only its from-UID is checked, and no "gotoPost" extra is
	 * added.
	 */
	public static void startWithActivityEntry(Context context, M_UserActivityEntry entry) {

		if (entry.getEntryFromUID() == null)
			return;

		Intent intent = new Intent(context, MainUserPublishActivity.class);

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("userKey", entry.getEntryFromUID());
		intent.putExtra("userName", entry.getEntryFromDisplayName());
		intent.putExtra("userProfilePic", entry.getEntryFromProfilePicture());
		context.startActivity(intent);
	}

	/**
	 * gotoPostId may be null and is passed on as it is.
	 */
	public static void startWithPublish(Context context, M_UserPublish publish, String gotoPostId) {

		if (publish == null || publish.getEntryAuthorUID() == null)
			return;

		Intent intent = new Intent(context, MainUserPublishActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("userKey", publish.getEntryAuthorUID());
		intent.putExtra("userName", publish.getEntryAuthorDisplayName());
		intent.putExtra("userProfilePic", publish.getEntryAuthorProfilePicture());
		intent.putExtra("gotoPost", gotoPostId);
		context.startActivity(intent);
	}

	/**
	 * The key comes from the userKey argument, not from userDetail; both must be non-null.
	 */
	public static void startWithUserDetail(Context context, M_UserDetail userDetail, String userKey, String gotoPostId) {

		if (userDetail == null || userKey == null)
			return;

		Intent intent = new Intent(context, MainUserPublishActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("userKey", userKey);
		intent.putExtra("userName", userDetail.getUserDisplayName());
		intent.putExtra("userProfilePic", userDetail.getUserProfilePicture());
		intent.putExtra("gotoPost", gotoPostId);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

		this.setContentView(R.layout.activity_user_profile);

		findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		this.publishListView = (CL_UserPublishListView) findViewById(R.id.filter_view_content);
		// All reading of the extras, including "gotoPost", happens inside initView.
		this.publishListView.initView(this.getIntent().getExtras());
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();

		Log.d("GalleryUserPostsListView", "uninitView");

		// Release and clearing happen only when an adapter exists.
		BaseGalleryAdapter adapter = this.publishListView.postsAdapter;
		if (adapter != null) {
			adapter.release();
			this.publishListView.postsAdapter = null;
		}
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		super.onWindowFocusChanged(hasFocus);
		
		UiHelper.setTransparentStatusBar(getWindow(), hasFocus);
	}
}
