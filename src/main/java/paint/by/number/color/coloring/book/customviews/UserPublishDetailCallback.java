/*
 * Receives a user lookup result and fills the user publish view from it. It stores the user
 * detail, refreshes the follow button, and writes four counters formatted by UiHelper. It then
 * shows or hides the status line based on the user description.
 */
package paint.by.number.color.coloring.book.customviews;

import android.view.View;
import android.widget.TextView;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.helper.UiHelper;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.model.M_UserDetail;

public class UserPublishDetailCallback implements AppManager.UserCallback {
  public final CL_UserPublishListView view;

  public UserPublishDetailCallback(CL_UserPublishListView view) {
    this.view = view;
  }

  public void onUser(String userKey, M_UserDetail user) {
    // A null key or user leaves every field and view as it was.
    if (userKey != null && user != null) {
      // The detail is stored first, so refreshFollowButton runs with the new user already in
      // place.
      this.view.userDetail = user;
      this.view.refreshFollowButton();
      ((TextView) this.view.findViewById(R.id.user_published_counter)).setText(UiHelper.formatCount(user.getUserPublishedCount()));
      ((TextView) this.view.findViewById(R.id.user_followers_counter)).setText(UiHelper.formatCount(user.getUserFollowerCount()));
      ((TextView) this.view.findViewById(R.id.user_following_counter)).setText(UiHelper.formatCount(user.getUserFollowingCount()));
      ((TextView) this.view.findViewById(R.id.user_like_counter)).setText(UiHelper.formatCount(user.getUserPublishedTotalLikes()));
      TextView statusView = (TextView) this.view.findViewById(R.id.user_status);
      // A non-empty description is shown and the method returns early. Null or empty text is
      // cleared and the line is set to GONE, so it takes no space.
      if (user.getUserDescription() != null && user.getUserDescription().length() > 0) {
        statusView.setText(user.getUserDescription());
        statusView.setVisibility(View.VISIBLE);
        return;
      }
      statusView.setText(null);
      statusView.setVisibility(View.GONE);
    }
  }
}
