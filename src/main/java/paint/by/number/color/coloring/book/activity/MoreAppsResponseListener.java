/*
 * Takes the more-apps response as a JSON array and dismisses the progress dialog. It appends one
 * M_SliderPackaage per element, built from the id, name, packege and icon fields, to the
 * activity's apps list. It then binds a new AppsAdapter over that list to the recycler view.
 */
package paint.by.number.color.coloring.book.activity;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import paint.by.number.color.coloring.book.model.M_SliderPackaage;

public class MoreAppsResponseListener implements Response.Listener {
	public final MainMoreAppsActivity moreAppsActivity;

	public MoreAppsResponseListener(MainMoreAppsActivity moreAppsActivity) {
		this.moreAppsActivity = moreAppsActivity;
	}

	@Override
	public void onResponse(Object response) {
		// The response must be a JSONArray; any other type throws ClassCastException here.
		JSONArray jsonArray = (JSONArray) response;
		if (moreAppsActivity.progressDialog.isShowing()) {
			moreAppsActivity.progressDialog.dismiss();
		}
		
		// A JSONException stops the loop at the bad element. Entries added before it stay in apps,
		// and a toast shows the message.
		try {
			// Parsing json array response
			// loop through each json object
			int index = 0;
			while (index < jsonArray.length()) {

				JSONObject jsonObject = jsonArray.getJSONObject(index);
				
				int id = jsonObject.getInt("id");
                String name = jsonObject.getString("name");
                String packege = jsonObject.getString("packege");
                String image_path = jsonObject.getString("icon");
                
                M_SliderPackaage app = new M_SliderPackaage(id, name, packege,image_path);
                moreAppsActivity.apps.add(app);
                
                index++;
            }
			
			
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(moreAppsActivity.getApplicationContext(),
					"Error: " + e.getMessage(), Toast.LENGTH_LONG).show();		
		}

		// This runs even after a parse error or an empty array, so the list shows whatever apps
		// holds at that point.
		moreAppsActivity.adapter = moreAppsActivity.new AppsAdapter(moreAppsActivity.activity, moreAppsActivity.apps);
		moreAppsActivity.recyclerView.setAdapter(moreAppsActivity.adapter);

	}
}
