/*
 * Shows the first download's progress in the progress text, scaled into the 0 to 50 percent range.
 */
package paint.by.number.color.coloring.book.activity;

public class NumGameDownloadPercentListener implements com.downloader.OnProgressListener {
	public final MainNumGameActivity activity;

	public NumGameDownloadPercentListener(MainNumGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(com.downloader.Progress progress) {

		// For example, 30 of 60 bytes give 30*100/60/2 = 25.
		int currentProgress = (int) ((progress.currentBytes * 100 / progress.totalBytes) / 2);

		// Because the percentage uses long integer division, a totalBytes of 0 throws
		// ArithmeticException before this text is set.
		activity.progressText.setText(currentProgress + " %");
	}
}
