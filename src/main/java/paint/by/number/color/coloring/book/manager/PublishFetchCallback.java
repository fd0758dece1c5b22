package paint.by.number.color.coloring.book.manager;

import com.google.gson.JsonObject;

import paint.by.number.color.coloring.book.model.M_UserPublish;

/**
 * A reply with "key" yields the key and
 * the parsed publish; anything else yields (null, null).
 */
public class PublishFetchCallback implements AppManager.JsonCallback {

    public final AppManager.PublishCallback callback;

    public PublishFetchCallback(AppManager manager, AppManager.PublishCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onJson(JsonObject json) {
        if (json != null && json.has("key")) {
            M_UserPublish userPublish = M_UserPublish.fromJson(json);
            String keyID = json.get("key").getAsString();
            callback.onPublish(keyID, userPublish);
        } else {
            callback.onPublish(null, null);
        }
    }
}
