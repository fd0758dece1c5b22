/*
 * Completes a publish session from the reply to the post request: a reply with an "id" field
 * counts as success, reports true to the session's callback, dismisses its dialog and marks the
 * upload finished, while any other reply ends the session through finishUpload.
 */
package paint.by.number.color.coloring.book.manager;

import android.app.ProgressDialog;

import com.google.gson.JsonObject;

import paint.by.number.color.coloring.book.model.M_UserDetail;

public class PublishSuccessListener implements AppManager.JsonCallback {
    public final AppManager.PostUploader session;

    public PublishSuccessListener(AppManager.PostUploader session) {
        this.session = session;
    }

    @Override
    public void onJson(JsonObject json) {
        if (json != null && json.has("id")) {
            M_UserDetail detail = AppManager.instance.getCurrentUser();
            if (detail != null) {
                // The published count rises by one and listeners are told, only when user details are
                // already loaded.
                detail.addPublishedItem(1);
                AppManager.instance.notifyUserDetailListeners();
            }
            // Callback and dialog are each optional and checked for null separately.
            AppManager.ResultCallback callback = session.callback;
            if (callback != null) {
                callback.onResult(true, null);
            }
            ProgressDialog progressDialog = session.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            AppManager.instance.uploadFinished = true;
        } else {
            // Unlike in PublishResponseCallback, this call is made directly rather than posted to
            // the main thread.
            session.finishUpload();
        }
    }
}
