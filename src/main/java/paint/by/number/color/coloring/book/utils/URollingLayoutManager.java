package paint.by.number.color.coloring.book.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list manager that swallows index errors during layout instead of crashing, like
 * UCustomGridManager does for grids.
 */
public class URollingLayoutManager extends LinearLayoutManager {

    public URollingLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // layout is skipped when the adapter data changed mid-layout
        }
    }
}
