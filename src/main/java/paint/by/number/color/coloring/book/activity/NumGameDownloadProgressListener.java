/*
 * Shows the second download's progress in the progress text, offset into the 50 to 100 percent
 * range.
 */
package paint.by.number.color.coloring.book.activity;

public class NumGameDownloadProgressListener implements com.downloader.OnProgressListener {

	public final MainNumGameActivity numGameActivity;

	public NumGameDownloadProgressListener(MainNumGameActivity numGameActivity) {
		this.numGameActivity = numGameActivity;
	}

	@Override
	public void onProgress(com.downloader.Progress progress) {
		// The second download fills the progress text from 50% to 100%
		int currentProgress = (int) ((progress.currentBytes * 100 / progress.totalBytes / 2) + 50);

		// Example: 30 of 60 bytes gives 3000/60 = 50, halved to 25, plus 50, which shows as 75 %.
		numGameActivity.progressText.setText(currentProgress + " %");
	}
}
