/*
 * Starts the settings screen when the works view's settings control is tapped, adding
 * FLAG_ACTIVITY_CLEAR_TASK to the intent.
 */
package paint.by.number.color.coloring.book.customviews;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import paint.by.number.color.coloring.book.activity.MainSettingActivity;

public class MyWorksSettingClickListener implements View.OnClickListener {
  public final CL_MyWorksView view;

  public MyWorksSettingClickListener(CL_MyWorksView view) {
    this.view = view;
  }

  public void onClick(View view) {
    // The context comes from the works view field; the parameter also named view is the tapped
    // control.
    Context context = this.view.getContext();

    Intent intent = new Intent(context, MainSettingActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    context.startActivity(intent);
  }
}
