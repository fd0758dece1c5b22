/*
 * Handles the end of the tick view's animation. It clears the running animations on the row's mask
 * and tick views, moves that row's color item to the end of the adapter's color list, and asks the
 * adapter to redraw.
 */
package paint.by.number.color.coloring.book.customviews;

import android.view.animation.Animation;

import paint.by.number.color.coloring.book.adapter.TickSuccessListener;

public class ColorItemRemoveAnimationListener implements Animation.AnimationListener {
  public final CL_SuccessTickView view;

  public ColorItemRemoveAnimationListener(CL_SuccessTickView view) {
    this.view = view;
  }

  public void onAnimationStart(Animation animation) {
  }

  public void onAnimationEnd(Animation animation) {
    TickSuccessListener listener = (TickSuccessListener) view.animListener;
    listener.holder.maskView.clearAnimation();
    listener.holder.tickView.clearAnimation();
    // Move the finished color to the end of the list
    listener.holder.adapter.colors.remove(listener.holder.item);
    // Adding at index size() appends, so removing and then adding moves the item to the last
    // place.
    listener.holder.adapter.colors.add(listener.holder.adapter.colors.size(), listener.holder.item);
    listener.holder.adapter.notifyDataSetChanged();
  }

  public void onAnimationRepeat(Animation animation) {
  }
}
