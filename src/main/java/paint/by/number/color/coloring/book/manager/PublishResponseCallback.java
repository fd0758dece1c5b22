/*
 * Handles the HTTP reply to an image upload: a successful reply whose JSON carries the image id
 * makes it record a post for the current user through AppManager, with PublishSuccessListener
 * handling that reply. Network failures, error statuses, unreadable bodies and a missing user end
 * the session on the main thread through finishUpload.
 */
package paint.by.number.color.coloring.book.manager;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.auth.api.internal.j2;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class PublishResponseCallback implements Callback {
    public final AppManager.PostUploader session;
    // OkHttp replies on its own thread; the session ends on the main thread, where the caller's
    // callback (a toast) and the dialog belong.
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PublishResponseCallback(AppManager.PostUploader session) {
        this.session = session;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        handler.post(session::finishUpload);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A non-success status ends the session as a failure, as onFailure does.
        if (!response.isSuccessful()) {
            // The body is never read on this path, so closing the response frees its connection.
            response.close();
            handler.post(session::finishUpload);
            return;
        }

        {
            JsonObject json = null;
            try {
                // string() reads the whole body; an unreadable body or non-object JSON is
                // swallowed and leaves json null, which ends the session below.
                String respStr = response.body().string();
                json = new JsonParser().parse(respStr).getAsJsonObject();
            } catch (Exception e) {
            }

            if (json != null && j2.jsonString(json, "xxxx") != null) {
                // A post is only built when the session has a callback to report to.
                if (session.callback != null) {
                    String imageId = j2.jsonString(json, "xxxx");
                    String user = AppManager.instance.getCurrentUserId();
                    if (user == null) {
                        handler.post(session::finishUpload);
                        return;
                    }

                    JsonObject post = new JsonObject();
                    post.addProperty("libraryItem", session.fileName);
                    // For an id "abc" the thumbnail name becomes "abc_image.jpeg".
                    post.addProperty("thumbUrl", imageId + "_image.jpeg");
                    post.addProperty("created_date", System.currentTimeMillis());
                    post.addProperty("xxxx", imageId);

                    // The flag is set before the post request is sent, not when it returns.
                    AppManager.instance.uploadFinished = true;
                    // The request path ends with the user id, and PublishSuccessListener completes
                    // the session from its reply.
                    AppManager.instance.sendAuthenticatedRequest("POST", "cPost/u/" + user, post, new PublishSuccessListener(session));
                }
            } else {
                handler.post(session::finishUpload);
            }
        }
    }
}
