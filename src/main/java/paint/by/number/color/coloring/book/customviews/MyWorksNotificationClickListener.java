/*
 * Starts the notification screen when the works view's notification control is tapped.
 */
package paint.by.number.color.coloring.book.customviews;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import paint.by.number.color.coloring.book.activity.MainNotificationActivity;

public class MyWorksNotificationClickListener implements View.OnClickListener {
  public final CL_MyWorksView view;

  public MyWorksNotificationClickListener(CL_MyWorksView view) {
    this.view = view;
  }

  public void onClick(View view) {
    // this.view refers to the works view field, not to the tapped view passed in as the parameter
    // of the same name.
    Context context = this.view.getContext();
    
    Intent intent = new Intent(context, MainNotificationActivity.class);
    context.startActivity(intent);
  }
}
