/*
 * Parses the song list response, a JSON object whose data array holds URL strings. It appends one
 * M_Songdata per URL to the activity's downloadSongs, named by the URL's last path segment.
 */
package paint.by.number.color.coloring.book.activity;

import android.util.Log;

import com.android.volley.Response;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import paint.by.number.color.coloring.book.model.M_Songdata;

public class SongListResponseListener implements Response.Listener {

	public final MainNumGameActivity activity;

	public SongListResponseListener(MainNumGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Object response) {
		String response_txt = (String) response;
		try {
			JSONObject jsonObject =  new JSONObject(response_txt);
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			Log.d("abcd",""+jsonArray);
			for(int i=0; i< jsonArray.length(); i++){
				String URL_path = jsonArray.getString(i);
				// For a URL ending in /songs/track.mp3, the name is track.mp3.
				String songName = new File(URL_path).getName();

				activity.downloadSongs.add(new M_Songdata(songName,URL_path));
			}
		} catch (JSONException e) {
			// Parse errors are only printed, and entries added before the failing one stay in
			// downloadSongs.
			e.printStackTrace();
		}
	}
}
