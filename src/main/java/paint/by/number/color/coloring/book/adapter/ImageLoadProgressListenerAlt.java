/*
 * Picasso callback bound to one level tile holder: a finished load hides the holder's progress
 * view and a failed load shows it. Only the holder is kept; the adapter argument is not stored.
 */
package paint.by.number.color.coloring.book.adapter;

import android.view.View;

import com.squareup.picasso.Callback;

public class ImageLoadProgressListenerAlt implements Callback {

    public final CategoryLevelAdapter.LevelViewHolder holder;

    public ImageLoadProgressListenerAlt(CategoryLevelAdapter categoryLevelAdapter, CategoryLevelAdapter.LevelViewHolder levelViewHolder) {
        this.holder = levelViewHolder;
    }

    @Override
    public void onSuccess() {
        this.holder.progressView.setVisibility(View.GONE);
    }

    @Override
    public void onError(Exception error) {
        this.holder.progressView.setVisibility(View.VISIBLE);
    }
}
