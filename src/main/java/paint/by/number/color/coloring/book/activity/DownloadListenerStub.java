package paint.by.number.color.coloring.book.activity;

/**
 * Holds the game activity; a download's start or resume needs nothing from it.
 */
public class DownloadListenerStub implements com.downloader.OnStartOrResumeListener {

	public final MainNumGameActivity activity;

	public DownloadListenerStub(MainNumGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStartOrResume() {
	}
}
