/*
 * A grid layout manager that turns off predictive item animations and lets a layout pass that
 * throws IndexOutOfBoundsException end quietly.
 */
package paint.by.number.color.coloring.book.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class UCustomGridManager extends GridLayoutManager {


    @Override
    public boolean supportsPredictiveItemAnimations(){
        // Returning false makes RecyclerView skip the pre-layout pass used for predictive change
        // animations.
        return false;
    }


    public UCustomGridManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public UCustomGridManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Any IndexOutOfBoundsException from the parent's layout is caught and dropped, so the
            // pass ends without propagating an exception.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // layout is skipped when the adapter data changed mid-layout
        }
    }
}
