/*
 * Discards the JSON reply; RegisterUserCallback uses it for the token upload, whose result is not
 * needed.
 */
package paint.by.number.color.coloring.book.manager;

import com.google.gson.JsonObject;

public class NoOpJsonCallback implements AppManager.JsonCallback {
    public NoOpJsonCallback(AppManager manager) {
    }

    @Override
    public void onJson(JsonObject json) {
    }
}
