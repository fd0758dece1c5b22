/*
 * Turns a JSON reply into a ResultCallback outcome: a reply with "id" reports success with that id
 * as a string, while a null reply or one without "id" reports failure with null.
 */
package paint.by.number.color.coloring.book.manager;

import com.google.gson.JsonObject;

public class IdCallback implements AppManager.JsonCallback {

    public final AppManager.ResultCallback callback;

    public IdCallback(final AppManager manager, final AppManager.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onJson(final JsonObject json) {
        if (json == null || !json.has("id")) {
            callback.onResult(false, null);
        } else {
            String id = json.get("id")
                    .getAsString();
            callback.onResult(true, id);
        }
    }

}
