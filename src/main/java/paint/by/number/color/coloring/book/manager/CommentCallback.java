package paint.by.number.color.coloring.book.manager;

import com.google.gson.JsonObject;

/**
 * A reply with "id" counts as success and that id is passed to callback. First, if a user is
 * signed in and the current user id differs from postAuthorUid, it posts a "pushcomment" request and
 * ignores its reply.
 */
public class CommentCallback implements AppManager.JsonCallback {

    public final AppManager.ResultCallback callback;
    public final AppManager manager;
    public final String postAuthorUid;
    public final String postId;
    public final String text;

    public CommentCallback(AppManager manager, AppManager.ResultCallback callback, String postAuthorUid, String postId,
                    String text) {
        this.manager = manager;
        this.callback = callback;
        this.postAuthorUid = postAuthorUid;
        this.postId = postId;
        this.text = text;
    }

    @Override
    public void onJson(final JsonObject json) {
        if (json != null && json.has("id")) {

            if (manager.getCurrentUser() != null
                    && !manager.getCurrentUserId().equals(postAuthorUid)) {

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("target", manager.getCurrentUser().getUserDisplayName());
                jsonObject.addProperty("postId", postId);
                jsonObject.addProperty("imagePath", postAuthorUid);
                jsonObject.addProperty("text", text);
                jsonObject.addProperty("sender", manager.getCurrentUserId());
                manager.sendAuthenticatedRequest("POST", "pushcomment", jsonObject, new AppManager.JsonCallback() {
                    @Override
                    public void onJson(JsonObject json) {

                    }
                });
            }

            // The id is reported without waiting for the push request.
            String id = json.get("id")
                    .getAsString();
            callback.onResult(true, id);
        } else {
            callback.onResult(false, null);
        }
    }

}
