package paint.by.number.color.coloring.book.activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reads the promo gif names from the getgif reply ({"data":[name, ...]}) into MainActivity.gifNames
 * and starts their rotation. A failed request leaves the list as it was.
 */
public class GifListCallback implements Callback {

    public final MainActivity activity;

    public GifListCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            JSONArray names = new JSONObject(response.body().string()).getJSONArray("data");
            MainActivity.gifNames.clear();
            for (int i = 0; i < names.length(); i++) {
                MainActivity.gifNames.add(names.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        activity.rotateGifs();
    }
}
