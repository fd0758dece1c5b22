/*
 * Splash screen that starts loading the Facebook and AdMob interstitials and then opens
 * MainActivity with an interstitial. If storage permission is already available, SplashFinishTask
 * runs after 4 seconds. Otherwise the permission result decides: a grant gets the same delay, and
 * a refusal shows a dialog whose dismissal opens MainActivity directly. It also logs Base64 SHA
 * digests of the signing certificates of a fixed package name.
 */
package paint.by.number.color.coloring.book.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.manager.AdsManager;

public class MainSplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passing null discards any saved instance state, so a recreated splash starts fresh.
        super.onCreate(null);
        setContentView(R.layout.activity_splash_screen);

        // Loading starts here so both interstitials have the splash delay to get ready before
        // openMainAndFinish shows one.
        AdsManager.loadFacebookInterstitial(this);
        AdsManager.loadAdmobInterstitial(this);

        boolean canWriteStorage = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (!canWriteStorage) {
           ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            new Handler().postDelayed(new SplashFinishTask(this), 4000);
        }

        // Logs the signing key hashes of the package
        try {
            // Looks up a fixed package name rather than this app's own. If it is not installed,
            // the exception is caught and nothing is logged.
            for (Signature signature : getPackageManager().getPackageInfo("free.games.freegames", PackageManager.GET_SIGNATURES).signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) { }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean permissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (showRationale) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.title_save_image_text);
            builder.setMessage("Color by Number could not share or save the image on your device. " +
                    "Make sure to allow the access to files.");
            builder.setPositiveButton(R.string.dialog_ok, null);
            // Dismissal by OK or by back continues into MainActivity, so a refusal never leaves
            // the user stuck on the splash.
            builder.setOnDismissListener(dialog -> openMainAndFinish(this));
            builder.show();
        } else if (!permissionGranted) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.title_save_image_text);
            builder.setMessage("Color by Number could not share or save the image on your device. " +
                    "\nPlease, do as it follows:\n" +
                    "1) Go to your device settings\n" +
                    "2) Then go to applications\n" +
                    "3) Tap Color by Number\n" +
                    "4) Then tap permissions\n" +
                    "5) Allow all the permissions listed\n" +
                    "6) Reopen Color by Number");
            builder.setPositiveButton(R.string.dialog_ok, null);
            builder.setOnDismissListener(dialog -> openMainAndFinish(this));
            builder.show();
        } else {
            // Granted: same 4-second delay as in onCreate before SplashFinishTask runs.
            new Handler().postDelayed(new SplashFinishTask(this), 4000);
        }
    }

    /**
     * Starts MainActivity before showing the interstitial, then finishes the splash so back does
     * not return to it.
     */
    public static void openMainAndFinish(MainSplashActivity activity) {

                activity.startActivity(new Intent(activity, MainActivity.class));
                AdsManager.showInterstitial(activity);
                activity.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
