/*
 * Closes MainActivity's exit dialog when the attached view is clicked, leaving the activity itself
 * running.
 */
package paint.by.number.color.coloring.book.activity;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public DismissClickListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
    }
}
