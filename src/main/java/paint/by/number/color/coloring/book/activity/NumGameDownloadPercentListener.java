package paint.by.number.color.coloring.book.activity;

import com.android.tools.r8.a;

/**
 * Reports progress for the first download in the lower half of the scale.
 */
public class NumGameDownloadPercentListener implements com.downloader.e {
	public final MainNumGameActivity activity;

	public NumGameDownloadPercentListener(MainNumGameActivity i_a) {
		activity = i_a;
	}

	@Override
	public void a(com.downloader.h progress) {

		// For example, d = 30 and e = 60 give 30*100/60/2 = 25.
		int currentProgress = (int) ((progress.d * 100 / progress.e) / 2);

		activity.progressText.setText(a.y("").append(String.valueOf(currentProgress)).append(" %").toString());
	}
}
