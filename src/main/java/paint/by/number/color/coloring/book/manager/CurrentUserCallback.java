/*
 * Refreshes the app's signed-in user after a server reply, without reading the reply's content.
 * With a Firebase user present, it fetches that user's details through AppManager.fetchUser and
 * stores them. With none, it clears the current user and notifies listeners. The ResultCallback
 * reports success only when a user was fetched and stored.
 */
package paint.by.number.color.coloring.book.manager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.JsonObject;

import paint.by.number.color.coloring.book.model.M_UserDetail;

public class CurrentUserCallback implements AppManager.JsonCallback {

    public final AppManager.ResultCallback callback;
    public final AppManager manager;

    public CurrentUserCallback(final AppManager manager, final AppManager.ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onJson(final JsonObject json) {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance()
                .getCurrentUser();
        if (firebaseUser != null) {
            manager.fetchUser(firebaseUser.getUid(), new AppManager.UserCallback() {
                @Override
                public void onUser(final String userId, final M_UserDetail userDetail) {
                    if (userId == null || userDetail == null) {
                        callback.onResult(false, null);
                    } else {
                        // The new user is stored before the callback runs, so the caller sees it.
                        manager.setCurrentUser(userId, userDetail);
                        callback.onResult(true, null);
                    }
                }
            });
        } else {
            // The field is cleared before the notification so listeners see the signed-out state.
            manager.currentUser = null;
            manager.notifyUserDetailListeners();
            callback.onResult(false, null);
        }
    }
}
