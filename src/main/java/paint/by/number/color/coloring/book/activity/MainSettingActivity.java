/*
 * Runs the settings screen: rate, share and privacy links, music and sound switches kept in
 * ColoringPrefs, sign-in or sign-out, and a profile picture. Tapping the picture opens the gallery
 * with request 40001; onActivityResult hands the result to handlePickedImage, which runs
 * ImageLoadTask off the main thread. There loadBitmapFromUri downsamples the image, passes it
 * through j2.centerCrop and applies EXIF rotation, and onPostExecute stores it in avatarBitmap and
 * shows it rounded. In onPause, if a user is signed in and a picture was picked, the avatar is
 * JPEG-encoded and POSTed to the user's REST path. onResume registers userListener and refreshes
 * the sign-in label, and onPause unregisters it.
 */
package paint.by.number.color.coloring.book.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.api.internal.j2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import paint.by.number.color.coloring.book.MainMyApplication;
import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.customviews.CL_CustomTextView;
import paint.by.number.color.coloring.book.manager.AdsManager;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.manager.ColorGradient;
import paint.by.number.color.coloring.book.manager.ColoringPrefs;
import paint.by.number.color.coloring.book.manager.UserCreateCallback;
import paint.by.number.color.coloring.book.model.M_UserDetail;

public class MainSettingActivity extends BaseActivity {
    public ImageView backButton;
    /**
     * Set only by ImageLoadTask.onPostExecute; once set, every onPause with a signed-in user
     * uploads it.
     */
    public Bitmap avatarBitmap;
    public LinearLayout loginButton;
    public TextView rateText;
    public TextView shareText;
    public TextView policyText;
    public TextView signInText;
    public AppManager.UserDetailListener userListener = new AppManager.UserDetailListener() {
        @Override
        public void onUserDetailChanged(M_UserDetail userDetail) {
            MainSettingActivity.onUserUpdated(MainSettingActivity.this);
        }
    };
    public ArrayList<StyleOption> styleOptions;
    /**
     * Sign-in state seen by the previous updateUserState call, 1 or 0; it starts at -1 so the
     * first call always counts as a change.
     */
    public int lastSignedIn;

    public class StyleOption {
        /**
         * Compared against the matched gradient-pair index in updateUserState.
         */
        public int index;
    }

    public static void onUserUpdated(MainSettingActivity mainSettingActivity) {
        mainSettingActivity.updateUserState();
    }

    public MainSettingActivity() {
        this.styleOptions = new ArrayList<>();
        this.lastSignedIn = -1;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        setContentView(R.layout.activity_setting);
        this.rateText = (TextView) findViewById(R.id.txt_rate);
        this.shareText = (TextView) findViewById(R.id.txt_share);
        this.policyText = (TextView) findViewById(R.id.txt_policy);
        this.loginButton = (LinearLayout) findViewById(R.id.login_btn);
        AdsManager.loadNativeBanner(this, (LinearLayout) findViewById(R.id.llAdview));
        this.backButton = (ImageView) findViewById(R.id.btnback);
        this.signInText = (TextView) findViewById(R.id.user_sign_in);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainSettingActivity.this.onBackPressed();
            }
        });
        // Focus moves to the general container and the soft keyboard is asked to stay hidden when
        // the screen opens.
        findViewById(R.id.lenear_general_view).requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        findViewById(R.id.user_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainSettingActivity.toggleSignIn(MainSettingActivity.this);
            }
        });
        findViewById(R.id.btnprivacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped item turns pink and the other two black; the share and rate handlers
                // below follow the same pattern.
                MainSettingActivity.this.policyText.setTextColor(MainSettingActivity.this.getApplicationContext().getResources().getColor(R.color.pink));
                MainSettingActivity.this.rateText.setTextColor(MainSettingActivity.this.getApplicationContext().getResources().getColor(R.color.black));
                MainSettingActivity.this.shareText.setTextColor(MainSettingActivity.this.getApplicationContext().getResources().getColor(R.color.black));
                Uri parse = Uri.parse("https://studio.example/privacy");
                Intent intent = new Intent("android.intent.action.VIEW", parse);
                MainSettingActivity.this.startActivity(intent);
            }
        });
        findViewById(R.id.btnrate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainSettingActivity.this.rateText.setTextColor(MainSettingActivity.this.getApplicationContext().getResources().getColor(R.color.pink));
                MainSettingActivity.this.policyText.setTextColor(MainSettingActivity.this.getApplicationContext().getResources().getColor(R.color.black));
                MainSettingActivity.this.shareText.setTextColor(MainSettingActivity.this.getApplicationContext().getResources().getColor(R.color.black));
                // The market scheme targets an installed store app; if none can handle it,
                // ActivityNotFoundException switches to the web store URL for the same package.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + MainSettingActivity.this.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    MainSettingActivity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    MainSettingActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + MainSettingActivity.this.getPackageName())));
                }
            }
        });
        findViewById(R.id.btnshare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainSettingActivity.this.shareText.setTextColor(MainSettingActivity.this.getApplicationContext().getResources().getColor(R.color.pink));
                MainSettingActivity.this.policyText.setTextColor(MainSettingActivity.this.getApplicationContext().getResources().getColor(R.color.black));
                MainSettingActivity.this.rateText.setTextColor(MainSettingActivity.this.getApplicationContext().getResources().getColor(R.color.black));
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                // The share text carries this app's own package name, so the link follows whatever
                // package the build uses.
                String shareBody = "Install this Color application.\nhttps://play.google.com/store/apps/details?id=" + MainSettingActivity.this.getPackageName() + "&hl=en";
                intent.putExtra("android.intent.extra.SUBJECT", "Subject Here");
                intent.putExtra("android.intent.extra.TEXT", shareBody);
                MainSettingActivity.this.startActivity(Intent.createChooser(intent, "Share via"));
            }
        });
        // Each switch is brought to the saved preference before its click listener is attached, so
        // this setup writes nothing back.
        if (ColoringPrefs.isMusicEnabled(this)) {
            Switch musicSwitch = (Switch) findViewById(R.id.btn_music);
            musicSwitch.toggle();
            musicSwitch.setChecked(true);
        }
        if (ColoringPrefs.isSoundEnabled(this)) {
            Switch soundSwitch = (Switch) findViewById(R.id.btn_sound);
            soundSwitch.toggle();
            soundSwitch.setChecked(true);
        }
        ((Switch) findViewById(R.id.btn_music)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColoringPrefs.setMusicEnabled(MainSettingActivity.this, ((Switch) view).isChecked());
            }
        });
        // Tapping the row flips the switch in code and then saves its new state, matching a tap on
        // the switch itself.
        findViewById(R.id.linear_music).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Switch musicSwitch = (Switch) MainSettingActivity.this.findViewById(R.id.btn_music);
                musicSwitch.toggle();
                ColoringPrefs.setMusicEnabled(MainSettingActivity.this, musicSwitch.isChecked());
            }
        });
        ((Switch) findViewById(R.id.btn_sound)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColoringPrefs.setSoundEnabled(MainSettingActivity.this, ((Switch) view).isChecked());
            }
        });
        findViewById(R.id.linear_sound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Switch soundSwitch = (Switch) MainSettingActivity.this.findViewById(R.id.btn_sound);
                soundSwitch.toggle();
                ColoringPrefs.setSoundEnabled(MainSettingActivity.this, soundSwitch.isChecked());
            }
        });
        // The picked picture comes back in onActivityResult with request 40001.
        findViewById(R.id.item_user_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A gallery pick gives a media URI, whose _data column loadBitmapFromUri reads.
                Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                MainSettingActivity.this.startActivityForResult(intent, 40001);
            }
        });
        getResources().getDimension(R.dimen.settings_theme_btn_size);
        getResources().getDimension(R.dimen.settings_theme_btn_margin);
    }

    /**
     * Sets the sign-in label to "sign out" or "sign in" from AppManager's current user, then
     * records the state in lastSignedIn.
     */
    public final void updateUserState() {
        M_UserDetail currentUser = AppManager.instance.getCurrentUser();
        // 1 when signed in, 0 when not, so it can be compared with lastSignedIn, which starts at
        // -1.
        int signedIn = currentUser != null ? 1 : 0;
        ((CL_CustomTextView) findViewById(R.id.user_sign_in)).setText(signedIn == 1 ? R.string.setting_user_sign_out : R.string.setting_user_sign_in);
        // The style lookup picks one of the style options; with none it is skipped.
        if (signedIn == 1 && this.lastSignedIn != signedIn && !this.styleOptions.isEmpty()) {
            ColorGradient userStyle = currentUser.getUserStyle();
            // Index of the gradient pair matching the user's style, 0 if none matches
            int styleIndex = 0;
            int pairIndex = 0;
            // Scans gradientPairs for a start and end color equal to the user's style; with three
            // pairs and a match on the third, styleIndex ends as 2, while no match or a null style
            // leaves it 0.
            while (true) {
                if (pairIndex >= ColorGradient.gradientPairs.length) {
                    break;
                } else if (userStyle != null && userStyle.startColor == ColorGradient.gradientPairs[pairIndex][0] && userStyle.endColor == ColorGradient.gradientPairs[pairIndex][1]) {
                    styleIndex = pairIndex;
                    break;
                } else {
                    pairIndex++;
                }
            }
            if (styleIndex < 0 || styleIndex > this.styleOptions.size()) {
                this.styleOptions.get(0);
                throw null;
            }
            for (StyleOption option : this.styleOptions) {
                if (option.index == styleIndex) {
                    throw null;
                }
            }
        }
        // Recording the state means the style block above runs only on a change to signed-in, not
        // on every resume.
        this.lastSignedIn = signedIn;
    }

    /**
     * Signed in: signs out of Firebase, clears AppManager's current user and notifies its
     * listeners, including this screen's own listener while it is resumed. Signed out: starts the
     * login flow. In both cases the label is refreshed at the end.
     */
    public static void toggleSignIn(MainSettingActivity mainSettingActivity) {
        if (AppManager.instance.getCurrentUser() != null) {
            AppManager appManager = AppManager.instance;
            FirebaseAuth.getInstance().signOut();
            appManager.currentUser = null;
            appManager.notifyUserDetailListeners();
        } else {
            AppManager.instance.ensureLoggedIn(mainSettingActivity);
        }
        mainSettingActivity.updateUserState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so user changes update this screen only while it is
        // visible.
        AppManager.instance.addUserDetailListener(this.userListener);
        updateUserState();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppManager.instance.userDetailListeners.remove(this.userListener);
        // The upload runs only when both a user and a newly picked avatar exist; otherwise pausing
        // does nothing more.
        if (AppManager.instance.getCurrentUser() == null || this.avatarBitmap == null) {
            return;
        }
        // Upload the chosen avatar as a scaled-down JPEG
        AppManager appManager = AppManager.instance;
        // Receives the outcome; the failure paths here call it with false and null.
        SettingUserUpdater settingUserUpdater = new SettingUserUpdater(this);
        try {
            Bitmap scaledBitmap = j2.centerCrop(this.avatarBitmap, 256, 256);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // JPEG quality 80 out of 100; the compressed bytes become the request body.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            String currentUserId = appManager.getCurrentUserId();
            // With no user id, failure is reported at once and no request is sent.
            if (currentUserId == null) {
                settingUserUpdater.onResult(false, null);
                return;
            }
            okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
            // The URL is restBaseUrl followed by "piUser/u/" and the id; the raw JPEG bytes are
            // sent as a POST body typed text/plain.
            requestBuilder.url(AppManager.restBaseUrl + "piUser/u/" + currentUserId);
            requestBuilder.method("POST", okhttp3.RequestBody.create(okhttp3.MediaType.get("text/plain; charset=utf-8"), byteArray));
            // enqueue runs the call asynchronously, so onPause returns before the upload finishes
            // and UserCreateCallback handles the response.
            appManager.httpClient.newCall(requestBuilder.build()).enqueue(new UserCreateCallback(appManager, settingUserUpdater));
        } catch (Exception e) {
            e.printStackTrace();
            settingUserUpdater.onResult(false, null);
        }
    }

    /**
     * Opens the URI up to three times: once for bounds, once to decode and once to copy the file
     * for EXIF. A RuntimeException deletes the cached copy and returns null, while an IOException
     * goes up to ImageLoadTask.
     */
    public static Bitmap loadBitmapFromUri(MainSettingActivity mainSettingActivity, Uri uri) throws IOException {
        String imagePath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // First pass reads only the bounds to pick a sample size
            InputStream boundsStream = mainSettingActivity.openUriStream(uri);
            int rotation = 0;
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(boundsStream, null, options);
            boundsStream.close();
            InputStream bitmapStream = mainSettingActivity.openUriStream(uri);
            int originalWidth = options.outWidth;
            int originalHeight = options.outHeight;
            // For a 4000x3000 image this gives max(3.91, 2.93) = 3.91, so inSampleSize is 4 and
            // the decode is about 1000x750; BitmapFactory rounds other sample sizes down to a
            // power of two.
            float max = Math.max(options.outWidth / 1024.0f, options.outHeight / 1024.0f);
            options.inJustDecodeBounds = false;
            options.inSampleSize = (int) Math.ceil(max);
            options.inPurgeable = false;
            Bitmap decodedBitmap = BitmapFactory.decodeStream(bitmapStream, null, options);
            bitmapStream.close();
            // Uses the original size, not the decoded one: for 4000x3000, min(3000, 1024) gives
            // 1024 as both arguments to j2.centerCrop.
            int min = Math.min(Math.min(originalWidth, originalHeight), 1024);
            Bitmap scaledBitmap = j2.centerCrop(decodedBitmap, min, min);
            // A file URI already carries its path; other URIs are looked up in the _data column,
            // and a null cursor leaves no path, so no EXIF rotation is applied.
            if ("file".equals(uri.getScheme())) {
                imagePath = uri.getPath();
            } else {
                Cursor cursor = mainSettingActivity.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndexOrThrow("_data");
                    cursor.moveToFirst();
                    imagePath = cursor.getString(columnIndex);
                    cursor.close();
                } else {
                    imagePath = null;
                }
            }
            File profilePicFile = mainSettingActivity.getProfilePicFile();
            // Copy the picked image to a local file so its EXIF data can be read
            if (imagePath != null && !imagePath.equals(profilePicFile.getAbsolutePath())) {
                InputStream copyStream = mainSettingActivity.openUriStream(uri);
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(profilePicFile);
                    // Copies in 16 KB chunks until read returns 0 or -1 at end of stream.
                    byte[] buffer = new byte[16384];
                    while (true) {
                        int read = copyStream.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    fileOutputStream.close();
                    copyStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                copyStream.close();
                // EXIF is then read from the local copy instead of the source path.
                imagePath = profilePicFile.getAbsolutePath();
            }
            if (imagePath != null) {
                // Only orientations 90, 180 and 270 set a rotation; every other value, including
                // the mirrored ones, leaves the bitmap as decoded.
                int orientation = new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    rotation = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    rotation = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    rotation = 270;
                }
            }
            if (rotation != 0) {
                int width = scaledBitmap.getWidth();
                int height = scaledBitmap.getHeight();
                Matrix matrix = new Matrix();
                // For 90 or 270 degrees the returned bitmap has its width and height swapped;
                // filtering is off since only whole quarter turns occur.
                matrix.preRotate(rotation);
                return Bitmap.createBitmap(scaledBitmap, 0, 0, width, height, matrix, false);
            }
            return scaledBitmap;
        } catch (RuntimeException e) {
            mainSettingActivity.getProfilePicFile().delete();
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the gallery pick started with request 40001 is handled here.
        if (requestCode != 40001) {
            return;
        }
        handlePickedImage(resultCode, data);
    }

    /**
     * Prefers the external cache, then /sdcard if it exists, then the internal cache. The name
     * profile_pic.jpg is fixed, so each pick overwrites the previous copy.
     */
    public final File getProfilePicFile() {
        File file;
        File externalCacheDir = MainMyApplication.instance.getExternalCacheDir();
        if (externalCacheDir == null && (file = new File("/sdcard")).exists()) {
            externalCacheDir = file;
        }
        if (externalCacheDir == null) {
            externalCacheDir = MainMyApplication.instance.getCacheDir();
        }
        Log.d("MyApplication", "getShareDir " + externalCacheDir);
        return new File(externalCacheDir, "profile_pic.jpg");
    }

    /**
     * A cancelled pick, a null Intent or a missing URI does nothing, leaving the current avatar in
     * place.
     */
    public final void handlePickedImage(int resultCode, Intent data) {
        Uri uri;
        if (resultCode == RESULT_OK) {
            if (data != null) {
                uri = data.getData();
            } else {
                uri = null;
            }
            if (uri != null) {
                ImageLoadTask imageLoadTask = new ImageLoadTask();
                imageLoadTask.imageUri = uri;
                imageLoadTask.execute(new Void[0]);
            }
        }
    }

    /**
     * Each call opens a new stream that the caller must close: file URIs through FileInputStream
     * and all others through the ContentResolver.
     */
    public final InputStream openUriStream(Uri uri) throws FileNotFoundException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        return getContentResolver().openInputStream(uri);
    }

    /**
     * imageUri must be set before execute, since doInBackground reads it on the worker thread.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
        public Uri imageUri;

        @Override
        public Bitmap doInBackground(Void[] voidArr) {
            Bitmap bitmap;
            try {
                bitmap = MainSettingActivity.loadBitmapFromUri(MainSettingActivity.this, imageUri);
            } catch (IOException e) {
                e.printStackTrace();
                bitmap = null;
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // On failure avatarBitmap keeps its earlier value, so a failed pick neither clears nor
            // uploads anything new.
            if (bitmap == null) {
                Toast.makeText(MainSettingActivity.this, "Failed to load the image.", Toast.LENGTH_LONG).show();
                return;
            }
            MainSettingActivity.this.avatarBitmap = bitmap;
            Resources resources = MainSettingActivity.this.getResources();
            androidx.core.graphics.drawable.RoundedBitmapDrawable roundedDrawable = androidx.core.graphics.drawable.RoundedBitmapDrawableFactory.create(resources, bitmap);
            // A corner radius of half the shorter side turns a square bitmap into a circle, and a
            // non-square one into a shape with fully rounded ends.
            roundedDrawable.setCornerRadius(Math.min(roundedDrawable.getMinimumWidth(), roundedDrawable.getMinimumHeight()) / 2.0f);
            ((ImageView) MainSettingActivity.this.findViewById(R.id.item_user_pic)).setImageDrawable(roundedDrawable);
        }
    }
}
