/*
 * Collects a display name for a new user profile and posts it to the server. start launches the
 * screen for a result, carrying userId, userName, profilePicUrl and email as extras. onCreate
 * reads these extras and shows a default picture, then loads the remote picture with Ion and shows
 * it rounded. onClickCreate checks the name length, builds the new-user JSON through M_UserDetail
 * and sends a POST through AppManager. It finishes on success and re-enables the button on any
 * failure. onResume sizes the window like a dialog.
 */
package paint.by.number.color.coloring.book.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.helper.UiHelper;
import paint.by.number.color.coloring.book.manager.AdsManager;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.manager.CurrentUserCallback;
import paint.by.number.color.coloring.book.model.M_UserDetail;

public class MainCreatUserActivity extends AppCompatActivity {

    /**
     * onCreate sets this to the bundled default picture, and the remote picture replaces it if it
     * loads. onClickCreate only checks that it is non-null, so the default passes that check.
     */
    public Bitmap profileBitmap;
    /**
     * Read from the extras at the end of onCreate. Both the request path and the picture URL in
     * onClickCreate are built from it.
     */
    public String userId;
    public String emailId;

    public static void start(Activity activity, int requestCode, String userId, String userName, String profilePicUrl, String email) {
        Intent intent = new Intent(activity, MainCreatUserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("profilePicUrl", profilePicUrl);
        intent.putExtra("email_id", email);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        MainCreatUserActivity.this.finish();
    }

    public void onClickCreate(final View view) {
        // The button is disabled first so repeated taps cannot send duplicate requests. Every
        // failure path, whether local or from the server, re-enables it.
        view.setEnabled(false);
        EditText name = findViewById(R.id.edt_username);
        String valName = name.getText().toString().trim();
        // The length is checked after trimming. For example, "  abcd  " trims to 4 characters and
        // is rejected; 26 characters pass and 27 are rejected.
        if (valName.length() < 5 || valName.length() > 26) {
            Toast.makeText(MainCreatUserActivity.this, "Display name should be between 5-26 characters", Toast.LENGTH_LONG).show();
            view.setEnabled(true);
            return;
        }
        AppManager appManager = AppManager.instance;
        // One callback serves both the local failure branches and the server response. Success
        // closes the activity; failure shows a toast and re-enables the tapped view.
        AppManager.ResultCallback callback = new AppManager.ResultCallback() {
            @Override
            public void onResult(boolean success, Object result) {
                if (success) {
                    finish();
                } else {
                    Toast.makeText(MainCreatUserActivity.this, "Error creating new profile", Toast.LENGTH_SHORT).show();
                    view.setEnabled(true);
                }
            }
        };
        // a signed-in user and a profile picture are required
        if (FirebaseAuth.getInstance().getCurrentUser() != null && profileBitmap != null) {
            // The picture URL is built from baseUrl and userId. For userId "42" it is baseUrl
            // + "c_img/profile/42_profile.jpeg". Only the URL goes into the values; profileBitmap
            // itself is not added.
            JsonObject values = M_UserDetail.getValuesForNewUser(valName,
                    AppManager.baseUrl + "c_img/profile/" + userId + "_profile.jpeg", emailId);
            if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                callback.onResult(false, null);
            } else {
                // The path includes the id, for example "cUser/u/42". The result reaches the
                // callback through CurrentUserCallback, which also gets appManager.
                appManager.sendRequest("POST", "cUser/u/" + userId, values,
                        new CurrentUserCallback(appManager, callback));
            }
        } else {
            callback.onResult(false, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        setContentView(R.layout.activity_create_user);
        // The default is decoded before the async load starts, so profileBitmap is set even if the
        // load fails or has not finished.
        profileBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.user_default_profile);
        Bundle extras = getIntent().getExtras();
        // Relies on start having put the extras; getExtras is used without a null check.
        emailId = extras.getString("email_id");
        final ImageView profileImage = findViewById(R.id.item_user_pic);
        com.koushikdutta.ion.builder.LoadBuilder<Builders.Any.B> loadBuilder = Ion.with(profileImage.getContext());
        String profilePicUrl = extras.getString("profilePicUrl");
        Builders.Any.B requestBuilder = loadBuilder.load(profilePicUrl);
        // Tagging the request with the "library" group lets Ion handle it together with other
        // requests in that group, for example when cancelling.
        requestBuilder.group("library");
        requestBuilder.asBitmap().setCallback(new FutureCallback<Bitmap>() {
            @Override
            public void onCompleted(Exception e, Bitmap result) {
                // If the load fails, result is null and both the default bitmap and the layout's
                // image stay.
                if (result != null) {
                    profileBitmap = result;
                    Resources res = profileImage.getContext().getResources();
                    RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(res, result);
                    // The radius is half the smaller side. A 200x150 image gets radius 75, so a
                    // square image becomes a circle and other shapes get fully rounded ends.
                    dr.setCornerRadius(Math.min(dr.getMinimumWidth(), dr.getMinimumHeight()) / 2.0f);
                    profileImage.setImageDrawable(dr);
                }
            }
        });

        AdsManager.loadNativeBanner(MainCreatUserActivity.this, (LinearLayout) findViewById(R.id.llAdview));

        EditText name = findViewById(R.id.edt_username);
        name.setText(extras.getString("userName"));
        // userId is set after the async load has started. onClickCreate reads it only on a tap,
        // which can only come after onCreate returns.
        userId = extras.getString("userId");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The window takes the dialog dimensions unless they do not fit. On a 1080 px wide screen
        // the limit is 980 px, so a 1000 px width becomes MATCH_PARENT. A height taller than the
        // screen becomes WRAP_CONTENT.
        int width = getResources().getDimensionPixelSize(R.dimen.coin_sub_dialog_width);
        int height = getResources().getDimensionPixelSize(R.dimen.coin_sub_dialog_height);
        if (width > getResources().getDisplayMetrics().widthPixels - Math.round(100)) {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (height > getResources().getDisplayMetrics().heightPixels) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        getWindow().setLayout(width, height);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.85F;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on every focus change, because the status bar state depends on hasFocus.
        UiHelper.setTransparentStatusBar(getWindow(), hasFocus);
    }
}
