/*
 * On click, finishes MainActivity and then the activities below it in the task that share its
 * affinity, closing that stack.
 */
package paint.by.number.color.coloring.book.activity;

import android.view.View;

public class ExitClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ExitClickListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.finish();
        activity.finishAffinity();
    }
}
