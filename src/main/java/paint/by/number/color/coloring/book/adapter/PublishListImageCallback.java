package paint.by.number.color.coloring.book.adapter;

import android.graphics.Bitmap;

import com.koushikdutta.async.future.FutureCallback;

/**
 * Shows the loaded bitmap as the list row's post image and hides the loading view, where 8 is
 * View.GONE. A null bitmap changes nothing.
 */
public class PublishListImageCallback implements FutureCallback<Bitmap> {
    public final UserPublishListAdapter.ViewHolder holder;

    public PublishListImageCallback(UserPublishListAdapter adapter, UserPublishListAdapter.ViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public void onCompleted(Exception e, Bitmap bitmap) {
        if (bitmap != null) {
            this.holder.postImage.setImageBitmap(bitmap);
            this.holder.loadingView.setVisibility(8);
        }
    }
}
