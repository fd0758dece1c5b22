/*
 * Stores the fetched user as the current user. When there is a user id, it sends that id with the
 * Firebase instance token to the "authtoken" endpoint and discards the reply.
 */
package paint.by.number.color.coloring.book.manager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import paint.by.number.color.coloring.book.model.M_UserDetail;

public class RegisterUserCallback implements AppManager.UserCallback {

    public final AppManager manager;

    public RegisterUserCallback(AppManager manager) {
        this.manager = manager;
    }

    @Override
    public void onUser(String userId, M_UserDetail userDetail) {
        // setCurrentUser is called even when userId is null; only the token upload depends on
        // having an id.
        this.manager.setCurrentUser(userId, userDetail);
        if (userId != null) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("registerUser", userId);
            jsonObject.addProperty("registerId", FirebaseInstanceId.getInstance().getToken());
            manager.sendAuthenticatedRequest("POST", "authtoken", jsonObject, new NoOpJsonCallback(manager));
        }
    }
}
