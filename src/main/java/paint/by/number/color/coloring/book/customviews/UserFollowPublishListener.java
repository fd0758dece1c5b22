/*
 * Opens the publish screen for a user tapped in the followers or following list. It passes on the
 * user detail and key that the list adapter reports.
 */
package paint.by.number.color.coloring.book.customviews;

import android.content.Context;

import paint.by.number.color.coloring.book.activity.MainUserPublishActivity;
import paint.by.number.color.coloring.book.adapter.UserListAdapter;
import paint.by.number.color.coloring.book.model.M_UserDetail;

public class UserFollowPublishListener implements UserListAdapter.UserActionListener {
  public final CL_UserFollowersFollowingView view;

  public UserFollowPublishListener(CL_UserFollowersFollowingView view) {
    this.view = view;
  }

  public void onUserAction(M_UserDetail user, String userKey) {
    Context context = this.view.getContext();
    
    // The fourth argument is always null from this listener.
    MainUserPublishActivity.startWithUserDetail(context, user, userKey, null);
  }
}
