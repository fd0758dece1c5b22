package paint.by.number.color.coloring.book.activity;

import paint.by.number.color.coloring.book.adapter.ColorListAdapter;

/**
 * The palette's tap callback: gives the palette the game activity, whose board and colour list a
 * tap updates.
 */
public class NumGameActivityHost implements ColorListAdapter.ColorSelectCallback {

    public final MainNumGameActivity activity;

    public NumGameActivityHost(MainNumGameActivity activity) {
        this.activity = activity;
    }
}
