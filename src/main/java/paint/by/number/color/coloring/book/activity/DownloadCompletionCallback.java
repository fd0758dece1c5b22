/*
 * Ends a level download. On completion it hides the slow-network view and, only if the activity's
 * image file exists, passes that file and the colored image file to onLevelLoaded. On error it
 * shows the slow-network view.
 */
package paint.by.number.color.coloring.book.activity;

import android.view.View;

import com.downloader.Error;

public class DownloadCompletionCallback implements com.downloader.OnDownloadListener {

	public final MainNumGameActivity activity;

	public DownloadCompletionCallback(MainNumGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadComplete() {
		activity.slowNetView.setVisibility(View.GONE);
		if(activity.imageFile.exists()){
			activity.onLevelLoaded(activity.imageFile, activity.coloredImageFile);
		}
	}

	@Override
	public void onError(Error error) {
		activity.slowNetView.setVisibility(View.VISIBLE);
	}
}
