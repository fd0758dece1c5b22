package paint.by.number.color.coloring.book.activity;

import android.view.View;

import com.downloader.a;

public class DownloadCompletionCallback implements com.downloader.c {

	public final MainNumGameActivity activity;

	public DownloadCompletionCallback(MainNumGameActivity i_a) {
		activity = i_a;
	}

	@Override
	public void a() {
		// Hides the retry view on success. If the primary file is absent, nothing is opened.
		activity.retryView.setVisibility(View.GONE);
		if(activity.primaryFile.exists()){
			activity.openDownloadedFiles(activity.primaryFile, activity.secondaryFile);
		}
	}

	@Override
	public void b(a error) {
		activity.retryView.setVisibility(View.VISIBLE);
	}
}
