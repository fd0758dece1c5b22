/*
 * Picasso callback for a category level tile: on success it hides the holder's progress view, and
 * on error it makes the view visible. The adapter passed to the constructor is not stored; only
 * the holder is kept.
 */
package paint.by.number.color.coloring.book.adapter;

import android.view.View;

import com.squareup.picasso.Callback;

public class ImageLoadProgressListener implements Callback {

    public final CategoryLevelAdapter.LevelViewHolder holder;

    public ImageLoadProgressListener(CategoryLevelAdapter categoryLevelAdapter, CategoryLevelAdapter.LevelViewHolder levelViewHolder) {
        this.holder = levelViewHolder;
    }

    @Override
    public void onError(Exception error) {
        this.holder.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess() {
        this.holder.progressView.setVisibility(View.GONE);
    }
}
