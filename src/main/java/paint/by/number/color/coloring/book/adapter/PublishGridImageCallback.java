/*
 * Ion callback for a published artwork in the grid: a non-null bitmap is placed in the row's
 * thumbnail and the loading view is hidden. A null bitmap, as on failure, changes nothing.
 */
package paint.by.number.color.coloring.book.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.koushikdutta.async.future.FutureCallback;

public class PublishGridImageCallback implements FutureCallback<Bitmap> {
    public final UserPublishAdapter.PublishViewHolder holder;

    public PublishGridImageCallback(UserPublishAdapter adapter, UserPublishAdapter.PublishViewHolder publishViewHolder) {
        this.holder = publishViewHolder;
    }

    @Override
    public void onCompleted(Exception e, Bitmap bitmap) {
        if (bitmap != null) {
            this.holder.thumbnail.setImageBitmap(bitmap);
            this.holder.loadingView.setVisibility(View.GONE);
        }
    }
}
