/*
 * Completes a create-user request: it logs the response body, starts loading the current user's
 * profile picture through Ion in the "library" group, and reports success. Only a transport
 * failure reports false; any HTTP reply, including an error status, reaches onResponse and reports
 * true.
 */
package paint.by.number.color.coloring.book.manager;

import android.util.Log;

import com.koushikdutta.ion.Ion;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import paint.by.number.color.coloring.book.MainMyApplication;
import paint.by.number.color.coloring.book.model.M_UserDetail;

public class UserCreateCallback implements Callback {

    public final AppManager.ResultCallback callback;
    public final AppManager manager;

    public UserCreateCallback(AppManager manager, AppManager.ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onResult(false, null);
    }

    @Override
    public void onResponse(Call call, Response response) {

        try {
            // Reading the body with string() consumes it. An IOException while reading is printed,
            // and the picture load and the success report still run.
            Log.d("create new user:", response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        }

        M_UserDetail userDetail = manager.getCurrentUser();
        if (userDetail != null) {
            // Preload the user's profile picture
            Ion.with(MainMyApplication.appContext).load(userDetail.getUserProfilePicture()).group("library").asBitmap();
        }

        callback.onResult(true, null);
    }
}
