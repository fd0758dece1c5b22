/*
 * Wraps a JsonCallback together with its reply so the call can be queued as a Runnable and run
 * later, on another thread, with the same JSON.
 */
package paint.by.number.color.coloring.book.manager;

import com.google.gson.JsonObject;

public class JsonCallbackRunnable implements Runnable {

    public final AppManager.JsonCallback callback;
    public final JsonObject json;

    public JsonCallbackRunnable(AppManager manager, AppManager.JsonCallback callback, JsonObject json) {
        this.callback = callback;
        this.json = json;
    }

    @Override
    public void run() {
        callback.onJson(json);
    }
}
