package paint.by.number.color.coloring.book.activity;

import android.view.View;

import com.downloader.internal.b;
import com.downloader.request.a;

import java.io.File;

/**
 * On the non-error callback, opens both files if the second already exists; otherwise it starts
 * downloading the second.
 */
public class DownloadStartCallback implements com.downloader.c {

	public final MainNumGameActivity activity;
	public final StringBuilder builder;
	public final File file;
	public final String url;

	public DownloadStartCallback(MainNumGameActivity i_a, StringBuilder i_sb, File filPath,String i_name) {
		activity = i_a;
		builder = i_sb;
		file = filPath;
		url = i_name;
	}

	@Override
	public void a() {
		if(activity.secondaryFile.exists()){
			activity.openDownloadedFiles(activity.primaryFile, activity.secondaryFile);
		}else{
			String downloadUrl = builder.toString();
			String dirPath = file.getAbsolutePath();
			String fileName = url;
			int previousId = activity.downloadId;
			// Cancel the earlier request before starting the next one
			if (previousId != 0) {
				b queue = b.b();
				queue.a(queue.a_5.get(previousId));
			}
			com.downloader.request.e requestBuilder = new com.downloader.request.e(downloadUrl, dirPath, fileName);
			// The second download is queued with IMMEDIATE priority.
			requestBuilder.d = com.downloader.g.IMMEDIATE;
			a request = new a(requestBuilder);
			// Progress for this download is shown in the 50 to 100 percent range.
			request.l = new NumGameDownloadProgressListener(activity);
			activity.currentDownloadId = request.d(new DownloadCompletionCallback(activity));
		}
	}

	/**
	 * Any error shows the retry view.
	 */
	@Override
	public void b(com.downloader.a error) {
		activity.retryView.setVisibility(View.VISIBLE);
	}
}
