package paint.by.number.color.coloring.book.activity;

/**
 * Holds the game activity and declares no callbacks of its own.
 */
public class DownloadListenerStub implements com.downloader.OnStartOrResumeListener {

	public final MainNumGameActivity activity;

	public DownloadListenerStub(MainNumGameActivity i_a) {
		activity = i_a;
	}

	@Override
	public void onStartOrResume() {
	}
}
