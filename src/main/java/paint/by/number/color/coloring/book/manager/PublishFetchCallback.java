package paint.by.number.color.coloring.book.manager;

import com.google.gson.JsonObject;

import paint.by.number.color.coloring.book.adapter.UserPublishCallback;
import paint.by.number.color.coloring.book.model.M_UserPublish;

/**
 * marker must be a UserPublishCallback, or the cast throws. A reply with "key" yields the key and
 * the parsed publish; anything else yields (null, null).
 */
public class PublishFetchCallback implements AppManager.JsonCallback {

    public final AppManager.Marker marker;

    public PublishFetchCallback(AppManager manager, AppManager.Marker marker) {
        this.marker = marker;
    }

    @Override
    public void onJson(JsonObject json) {
        if (json != null && json.has("key")) {
            M_UserPublish userPublish = M_UserPublish.fromJson(json);
            String keyID = json.get("key").getAsString();
            ((UserPublishCallback) marker).onPublishLoaded(keyID, userPublish);
        } else {
            ((UserPublishCallback) marker).onPublishLoaded(null, null);
        }
    }
}
