package paint.by.number.color.coloring.book.utils;

import android.view.View;

/**
 * Click listener with a primary action, run on a tap, and a secondary action for the callers that
 * have one.
 */
public abstract class ViewActionListener implements View.OnClickListener {

    public abstract void onPrimaryAction(View view);

    public abstract void onSecondaryAction(View view);

    @Override
    public void onClick(View view) {
        onPrimaryAction(view);
    }
}
