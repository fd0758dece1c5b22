/*
 * Control runs from onClick, which checks the two fields and signs in, to lookUpProfile, which
 * asks AppManager.fetchUser for the signed-in uid. The screen closes once the profile lookup
 * answers; a failed sign-in only shows a toast and leaves the screen open for another try.
 */
package paint.by.number.color.coloring.book.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.model.M_UserDetail;

/**
 * Sign-in screen, opened by AppManager.ensureLoggedIn. It signs in with Firebase, then looks the profile up: a
 * known user just returns (AppManager's auth listener makes them the current user), a new one goes on to
 * MainCreatUserActivity to make the profile.
 */
public class LoginUserActivity extends BaseActivity {
    public static final int REQUEST_CREATE_USER = 7001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_user);
        findViewById(R.id.btn_sign_in).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The email is trimmed but the password is not, so spaces typed in a password are kept.
        String email = ((EditText) findViewById(R.id.edt_email)).getText().toString().trim();
        String password = ((EditText) findViewById(R.id.edt_password)).getText().toString();
        // Either field empty stops here, before any Firebase call is made.
        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, R.string.msg_sign_in_fields, Toast.LENGTH_SHORT).show();
            return;
        }
        // Both listeners are bound to this activity, so the Tasks API drops them when the activity
        // stops.
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password).addOnSuccessListener(this, new OnSuccessListener<AuthResult>() {
            @Override
            public void onSuccess(AuthResult result) {
                lookUpProfile(result.getUser());
            }
        }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Toast.makeText(LoginUserActivity.this, R.string.msg_sign_in_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void lookUpProfile(final FirebaseUser user) {
        AppManager.instance.fetchUser(user.getUid(), new AppManager.UserCallback() {
            @Override
            public void onUser(String userId, M_UserDetail profile) {
                // A null profile means no profile is stored for this uid; a missing photo URL is
                // passed on as null.
                if (profile == null) {
                    Uri photo = user.getPhotoUrl();
                    MainCreatUserActivity.start(LoginUserActivity.this, REQUEST_CREATE_USER, user.getUid(),
                            user.getDisplayName(), photo == null ? null : photo.toString(), user.getEmail());
                }
                // finish runs in both branches, so the create screen is started before this one
                // closes.
                finish();
            }
        });
    }
}
