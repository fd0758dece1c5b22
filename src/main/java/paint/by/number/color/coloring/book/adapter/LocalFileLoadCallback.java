/*
 * Picasso callback for a daily row's thumbnail: success hides the row's loading GIF, and an error
 * leaves it showing. Only the holder is kept from the constructor.
 */
package paint.by.number.color.coloring.book.adapter;

import android.view.View;

import com.squareup.picasso.Callback;

public class LocalFileLoadCallback implements Callback {
    public final DailyLevelAdapter.DailyLevelViewHolder holder;

    public LocalFileLoadCallback(DailyLevelAdapter adapter, DailyLevelAdapter.DailyLevelViewHolder dailyLevelViewHolder) {
        this.holder = dailyLevelViewHolder;
    }

    @Override
    public void onSuccess() {
        this.holder.loadingGif.setVisibility(View.GONE);
    }

    @Override
    public void onError(Exception e) {
        this.holder.loadingGif.setVisibility(View.VISIBLE);
    }
}
