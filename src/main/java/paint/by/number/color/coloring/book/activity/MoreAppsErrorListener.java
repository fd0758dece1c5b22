package paint.by.number.color.coloring.book.activity;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener for the more-apps request. The progress dialog is dismissed and the
 * no-connection message is shown in place of the list.
 */
public class MoreAppsErrorListener implements Response.ErrorListener {

	public final MainMoreAppsActivity moreAppsActivity;

	public MoreAppsErrorListener(MainMoreAppsActivity moreAppsActivity) {
		this.moreAppsActivity = moreAppsActivity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		if (moreAppsActivity.progressDialog.isShowing()) {
			moreAppsActivity.progressDialog.dismiss();
		}
		moreAppsActivity.connectionText.setVisibility(View.VISIBLE);
	}
}
