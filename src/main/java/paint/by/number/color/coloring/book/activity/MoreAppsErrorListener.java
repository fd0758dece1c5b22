package paint.by.number.color.coloring.book.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener for the more-apps request. Errors are ignored, and the dialog and list are left
 * as they are.
 */
public class MoreAppsErrorListener implements Response.ErrorListener {

	public final MainMoreAppsActivity moreAppsActivity;

	public MoreAppsErrorListener(MainMoreAppsActivity i_MainMoreAppsActivity) {
		moreAppsActivity = i_MainMoreAppsActivity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {

	}
}
