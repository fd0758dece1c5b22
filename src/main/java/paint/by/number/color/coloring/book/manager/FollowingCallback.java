/*
 * Handles the reply to a following-list request by marking each returned key as followed in the
 * manager's shared followingIds map. This callback only adds entries, so keys from earlier replies
 * stay.
 */
package paint.by.number.color.coloring.book.manager;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class FollowingCallback implements Callback {
    public final AppManager manager;

    public FollowingCallback(AppManager manager) {
        this.manager = manager;
    }

    /**
     * A network failure is ignored, leaving followingIds unchanged.
     */
    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            // Returns with no change unless the reply is a success.
            if (!response.isSuccessful()) {
                response.close();
                return;
            }

            String jsonStr = response.body().string();
            JsonObject followInfoList = new JsonParser().parse(jsonStr)
                    .getAsJsonObject();
            // The body must be an object with a "data" array of objects, each holding a string
            // "key". Any other shape throws and is logged below, and keys put before the throw
            // stay in the map.
            JsonArray dataList = followInfoList.getAsJsonArray("data");
            for (int i = 0; i < dataList.size(); i++) {
                JsonObject followInfo = dataList.get(i).getAsJsonObject();
                manager.followingIds.put(followInfo.get("key").getAsString(), Boolean.TRUE);
            }
        } catch (Exception e) {
            Log.e("AppManager", "Failed to parse following/raw");
        }
    }
}
