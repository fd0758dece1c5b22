/*
 * Handles the end of the first download for a level. If the colored image file already exists, the
 * level loads at once. Otherwise a second download starts from the URL in builder into dir under
 * fileName, and its progress and completion go to NumGameDownloadProgressListener and
 * DownloadCompletionCallback. Errors show the slow-network view.
 */
package paint.by.number.color.coloring.book.activity;

import android.view.View;

import com.downloader.PRDownloader;
import com.downloader.Priority;

import java.io.File;

public class DownloadStartCallback implements com.downloader.OnDownloadListener {

	public final MainNumGameActivity activity;
	public final StringBuilder builder;
	public final File dir;
	public final String fileName;

	public DownloadStartCallback(MainNumGameActivity activity, StringBuilder builder, File dir, String fileName) {
		this.activity = activity;
		this.builder = builder;
		this.dir = dir;
		this.fileName = fileName;
	}

	@Override
	public void onDownloadComplete() {
		if(activity.coloredImageFile.exists()){
			activity.onLevelLoaded(activity.imageFile, activity.coloredImageFile);
		}else{
			String downloadUrl = builder.toString();
			String dirPath = dir.getAbsolutePath();
			// The id compared and cancelled comes from downloadId, while the new request's id goes
			// into activeDownloadId; a downloadId of 0 cancels nothing.
			int previousId = activity.downloadId;
			// Cancel the earlier request before starting the next one
			if (previousId != 0) {
				PRDownloader.cancel(previousId);
			}
			// The second download is queued with IMMEDIATE priority.
			// Progress for this download is shown in the 50 to 100 percent range.
			activity.activeDownloadId = PRDownloader.download(downloadUrl, dirPath, fileName).setPriority(Priority.IMMEDIATE).build()
					.setOnProgressListener(new NumGameDownloadProgressListener(activity))
					.start(new DownloadCompletionCallback(activity));
		}
	}

	@Override
	public void onError(com.downloader.Error error) {
		activity.slowNetView.setVisibility(View.VISIBLE);
	}
}
