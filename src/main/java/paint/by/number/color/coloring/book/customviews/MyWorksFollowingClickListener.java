/*
 * Opens the follow list for the signed-in user when the works view's following control is tapped,
 * then asks AdsManager to show an interstitial on the hosting activity.
 */
package paint.by.number.color.coloring.book.customviews;

import android.view.View;

import paint.by.number.color.coloring.book.activity.BaseActivity;
import paint.by.number.color.coloring.book.activity.MainUserFollowActivity;
import paint.by.number.color.coloring.book.manager.AdsManager;
import paint.by.number.color.coloring.book.manager.AppManager;

public class MyWorksFollowingClickListener implements View.OnClickListener {
  public final CL_MyWorksView view;

  public MyWorksFollowingClickListener(CL_MyWorksView view) {
    this.view = view;
  }

  public void onClick(View view) {
    // The final argument is 1 here and 0 in the followers listener; the two calls otherwise match.
    MainUserFollowActivity.startFollowActivity(this.view.getContext(), AppManager.instance.getCurrentUserId(), AppManager.instance.getCurrentUser(), 1);
    // The cast requires the works view's context to be a BaseActivity.
    AdsManager.showInterstitial((BaseActivity) this.view.getContext());
  }
}
