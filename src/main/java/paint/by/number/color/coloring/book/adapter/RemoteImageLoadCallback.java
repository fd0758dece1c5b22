package paint.by.number.color.coloring.book.adapter;

import android.view.View;

import com.squareup.picasso.Callback;

/**
 * Same as the local-file callback, but for thumbnails loaded from the server. On error the
 * loading GIF stays visible.
 */
public class RemoteImageLoadCallback implements Callback {
    public final DailyLevelAdapter.DailyLevelViewHolder holder;

    public RemoteImageLoadCallback(DailyLevelAdapter adapter, DailyLevelAdapter.DailyLevelViewHolder dailyLevelViewHolder) {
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
