/*
 * Opens the follow list for the signed-in user when the works view's followers control is tapped,
 * then asks AdsManager to show an interstitial on the hosting activity.
 */
package paint.by.number.color.coloring.book.customviews;

import android.view.View;

import paint.by.number.color.coloring.book.activity.BaseActivity;
import paint.by.number.color.coloring.book.activity.MainUserFollowActivity;
import paint.by.number.color.coloring.book.manager.AdsManager;
import paint.by.number.color.coloring.book.manager.AppManager;

public class MyWorksFollowersClickListener implements View.OnClickListener {
  public final CL_MyWorksView view;

  public MyWorksFollowersClickListener(CL_MyWorksView view) {
    this.view = view;
  }

  public void onClick(View view) {
    // The final argument is 0 here and 1 in the following listener; the two calls otherwise match.
    MainUserFollowActivity.startFollowActivity(this.view.getContext(), AppManager.instance.getCurrentUserId(), AppManager.instance.getCurrentUser(), 0);
    // The cast requires the works view's context to be a BaseActivity.
    AdsManager.showInterstitial((BaseActivity) this.view.getContext());
  }
}
