/*
 * Listener for the success tick animation that stores one color tile holder; it declares no
 * methods of its own.
 */
package paint.by.number.color.coloring.book.adapter;

import paint.by.number.color.coloring.book.customviews.CL_SuccessTickView;

public class TickSuccessListener implements CL_SuccessTickView.AnimationListener {

    public final ColorListAdapter.ColorViewHolder holder;

    public TickSuccessListener(ColorListAdapter.ColorViewHolder holder) {
        this.holder = holder;
    }
}
