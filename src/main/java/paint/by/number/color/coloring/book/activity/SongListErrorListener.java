package paint.by.number.color.coloring.book.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Errors from the song list request are ignored, so downloadSongs keeps whatever it already holds.
 */
public class SongListErrorListener implements Response.ErrorListener {

	public final MainNumGameActivity activity;
	public SongListErrorListener(MainNumGameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {

	}
}
