package paint.by.number.color.coloring.book.adapter;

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
        // 8 is View.GONE. In onError, 0 is View.VISIBLE.
        this.holder.loadingGif.setVisibility(8);
    }

    @Override
    public void onError(Exception e) {
        this.holder.loadingGif.setVisibility(0);
    }
}
