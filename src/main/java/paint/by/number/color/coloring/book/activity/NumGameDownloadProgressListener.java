package paint.by.number.color.coloring.book.activity;

import com.android.tools.r8.a;

/**
 * Reports progress for the second download in the upper half of the scale.
 */
public class NumGameDownloadProgressListener implements com.downloader.e {

	public final MainNumGameActivity numGameActivity;

	public NumGameDownloadProgressListener(MainNumGameActivity i_a) {
		numGameActivity = i_a;
	}

	@Override
	public void a(com.downloader.h progress) {
		// The second download fills the progress text from 50% to 100%
		int currentProgress = (int) ((progress.d * 100 / progress.e / 2) + 50);

		numGameActivity.progressText.setText(a.y("").
				append(String.valueOf(currentProgress)).append(" %").toString());
	}
}
