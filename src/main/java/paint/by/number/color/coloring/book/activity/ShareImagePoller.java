/*
 * Polls for the share image. Each run decodes the activity's image file and shows it if decoding
 * succeeds; otherwise the runnable re-posts itself on the handler after 333 ms.
 */
package paint.by.number.color.coloring.book.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

public class ShareImagePoller implements Runnable {
	public int retryCount;
	public final ImageView imageView;
	public final Handler handler;
	public final MainShareImageActivity shareActivity;

	public ShareImagePoller(MainShareImageActivity shareActivity, ImageView imageView, Handler handler) {
		this.shareActivity = shareActivity;
		this.imageView = imageView;
		this.handler = handler;

		// The count starts at 10 and is decremented before the check, so at most 10 decodes run:
		// the first one plus 9 retries, about 3 s in all.
		retryCount = 10;
	}

	@Override
	public void run() {
		Bitmap b = BitmapFactory.decodeFile(
				shareActivity.getImageFile().getAbsolutePath());
		Log.d("Share", "bitmap " + b);
		if (b != null) {
			imageView.setImageBitmap(b);
		} else {
			retryCount--;
			if (retryCount > 0) {
				handler.postDelayed(this, 333);
			}
		}
	}
}
