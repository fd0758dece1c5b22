package paint.by.number.color.coloring.book.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.koushikdutta.async.future.FutureCallback;

/**
 * Shows the loaded bitmap as the list row's post image and hides the loading view. A null bitmap
 * changes nothing.
 */
public class PublishListImageCallback implements FutureCallback<Bitmap> {
    public final UserPublishAdapter2.ViewHolder holder;

    public PublishListImageCallback(UserPublishAdapter2 adapter, UserPublishAdapter2.ViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public void onCompleted(Exception e, Bitmap bitmap) {
        if (bitmap != null) {
            this.holder.postImage.setImageBitmap(bitmap);
            this.holder.loadingView.setVisibility(View.GONE);
        }
    }
}
