/*
 * Result callback that ignores both its success flag and its result. When AppManager has both a
 * current user and a user id, it posts that user's update values to uUser/u/ plus the id through
 * an authenticated request, and the reply goes to a SignInCallback built with null.
 */
package paint.by.number.color.coloring.book.activity;

import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.manager.SignInCallback;
import paint.by.number.color.coloring.book.model.M_UserDetail;

public class SettingUserUpdater implements AppManager.ResultCallback {
	public final MainSettingActivity activity;

	public SettingUserUpdater(MainSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean success, Object result) {
		AppManager appManager = AppManager.instance;
		M_UserDetail currentUser = appManager.getCurrentUser();
		String currentUserId = appManager.getCurrentUserId();
		if (currentUserId != null && currentUser != null) {
			appManager.sendAuthenticatedRequest("POST", "uUser/u/" + currentUserId,
					currentUser.getValuesForUserUpdate(),
					new SignInCallback(appManager, null)
			);
		}
	}
}
