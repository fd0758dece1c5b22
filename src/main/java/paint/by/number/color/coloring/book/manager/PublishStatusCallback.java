/*
 * Treats a reply as success only when its "status" string equals "ok"; a null reply, a missing
 * status or any other value reports failure.
 */
package paint.by.number.color.coloring.book.manager;

import com.google.gson.JsonObject;

import paint.by.number.color.coloring.book.model.M_UserDetail;

public class PublishStatusCallback implements AppManager.JsonCallback {

    public final AppManager.ResultCallback callback;
    public final AppManager manager;

    public PublishStatusCallback(final AppManager manager, final AppManager.ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onJson(final JsonObject json) {
        if (json == null || !json.has("status") || !"ok".equals(json.get("status")
                .getAsString())) {
            callback.onResult(false, null);
        } else {
            final M_UserDetail userDetail = manager.getCurrentUser();
            if (userDetail != null) {
                // On success, addPublishedItem(-1) is applied to the current user before the
                // callback, so the caller already sees the change; with no signed-in user, only
                // the result is reported.
                userDetail.addPublishedItem(-1);
            }
            callback.onResult(true, null);
        }
    }

}
