/*
 * Reports sign-in completion. It first notifies user detail listeners whatever the reply is, then
 * tells the optional ResultCallback success for any non-null reply and failure for null.
 */
package paint.by.number.color.coloring.book.manager;

import com.google.gson.JsonObject;

public class SignInCallback implements AppManager.JsonCallback {

    public final AppManager.ResultCallback callback;
    public final AppManager manager;

    public SignInCallback(final AppManager manager, final AppManager.ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onJson(JsonObject json) {
        manager.notifyUserDetailListeners();

        if (json == null) {
            // callback may be null, in which case only the listener notification happens.
            if (callback != null) {
                callback.onResult(false, null);
            }
        } else {
            if (callback != null) {
                callback.onResult(true, null);
            }
        }
    }
}
