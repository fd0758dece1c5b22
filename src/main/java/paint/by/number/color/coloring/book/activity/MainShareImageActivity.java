/*
 * Shows a finished picture whose file path arrives in the "path" extra, and finishes at once
 * without one. It offers publishing through AppManager.PostUploader after a login check, sharing
 * as a JPEG through a FileProvider URI and the system chooser, and a jump back to MainActivity
 * followed by an interstitial. If the file cannot be decoded yet, ShareImagePoller is posted with
 * the view and handler. On creation it also requests storage write permission where needed and
 * sends a local "numberreload" broadcast.
 */
package paint.by.number.color.coloring.book.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.customviews.CL_CustomToolbar;
import paint.by.number.color.coloring.book.helper.UiHelper;
import paint.by.number.color.coloring.book.manager.AdsManager;
import paint.by.number.color.coloring.book.manager.AppManager;

public class MainShareImageActivity extends BaseActivity {
    /**
     * Set once in onCreate; getImageFile and the upload both read it, so it is non-null past the
     * early return there.
     */
    public String imagePath = null;
    /**
     * Refers to the running upload only until its result callback clears it.
     */
    public AppManager.PostUploader uploadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
        setContentView(R.layout.activity_shareimage_poly);

        imagePath = getIntent().getStringExtra("path");

        if (imagePath == null) {
            finish();
            return;
        }

        // Runtime permissions apply from API 23; on older versions the manifest grant alone counts
        // as permission.
        boolean canWriteStorage = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (!canWriteStorage) {
            // The result arrives in onRequestPermissionsResult, which does not check the request
            // code 1.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        //Ads

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ad_container);
        // Add the ad view to your activity layout
        AdsManager.loadNativeBanner(this, linearLayout);

        final CL_CustomToolbar topToolbar = (CL_CustomToolbar) findViewById(R.id.main_custom_toolbar);

        UiHelper.setupToolbar(topToolbar, this);

        topToolbar.setOnNextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Smoothly move up and back to the parent.
                Intent intent = new Intent(MainShareImageActivity.this, MainActivity.class);
                // CLEAR_TOP reuses an existing MainActivity and finishes the activities above it,
                // including this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                AdsManager.showInterstitial(MainShareImageActivity.this);
            }
        });

        topToolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        ImageView imageView = (ImageView) findViewById(R.id.iv_color_image);
        // decodeFile returns null when the file is absent or cannot be decoded, which selects the
        // polling branch below.
        Bitmap bitmap = BitmapFactory.decodeFile(getImageFile().getAbsolutePath());


        Log.d("Share", "bitmap "+bitmap);

        // A null bitmap leaves the view empty for now and hands it, with the handler, to
        // ShareImagePoller after 200 ms.
        if (bitmap != null )
            imageView.setImageBitmap(bitmap);
        else
        {
            // Init handler
            Handler handler = new Handler();
          //Pass the handler and view to the Runnable
            handler.postDelayed(new ShareImagePoller(this, imageView, handler),200);
        }

        findViewById(R.id.btn_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A true result from ensureLoggedIn stops here, so no upload starts.
                if (AppManager.instance.ensureLoggedIn(MainShareImageActivity.this))
                    return;

                uploadTask =new AppManager.PostUploader(imagePath, null, new AppManager.ResultCallback(){

                    @Override
                    public void onResult(boolean isSuccess, Object result) {

                        // The reference is dropped before the toast, whichever way the upload
                        // ended.
                        uploadTask=null;

                        if(isSuccess)
                            Toast.makeText(MainShareImageActivity.this, "success to upload the picture.", Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(MainShareImageActivity.this, "Failed to upload the picture.", Toast.LENGTH_LONG).show();
                    }
                });

                uploadTask.startUpload(MainShareImageActivity.this);

            }
        });

        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File imageFile = getImageFile();
                // The authority must equal the package name plus ".provider" to match the provider
                // that resolves this file.
                Uri imageUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", imageFile);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                intent.setType("image/jpeg");
                // The read-grant flag lets the chosen receiving app open the content URI.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(Intent.createChooser(intent, getString(R.string.title_share_dialog)), 30311);
            }
        });

        // Sent on every creation that gets past the missing-path check.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("numberreload"));

    }

    @Override
    public void onResume() {
        super.onResume();

        AdsManager.loadAds(this);

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The rationale flag is true after a plain denial, so the short message applies. No
        // rationale and no grant points to a permanent denial and the settings steps. A grant
        // shows nothing.
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean permissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (showRationale) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.title_save_image_text);
            builder.setMessage("Color by Number could not share or save the image on your device. " +
                    "Make sure to allow the access to files.");
            builder.setPositiveButton(R.string.dialog_ok, null);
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
            builder.show();
        }
    }

    /**
     * Builds a new File from the path on each call without checking that it exists.
     */
    public final File getImageFile() {
        return new File(imagePath);
    }

}
