/*
 * Hosts the libGDX game inside an Android activity and implements L_EventAnroidListener, covering
 * banner visibility and height, progress dialogs, toasts, free storage, downloads and video
 * sharing. onCreate builds the layout and starts loading the FFmpeg binary and the native banner.
 * It then passes the intent's Screen and picture extras to a new PolyLauncher, whose view is
 * placed in layoutGdxHelper. Sharing is a two-step path: createMp4Video picks a target and encodes
 * saved frames into one fixed MP4 path, then mergeListener calls shareVideo, which shares that
 * same file. Downloads run in the DownloadFile task, which writes each link into a shared
 * .downloaded folder and reports to an L_DownLinkListener. Many methods post their work with
 * runOnUiThread, so they can be called off the UI thread.
 */
package paint.by.number.color.coloring.book.polyart;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.manager.AdsManager;
import paint.by.number.color.coloring.book.polyart.data.DT_CateTypes;
import paint.by.number.color.coloring.book.polyart.data.DT_PolyData;
import paint.by.number.color.coloring.book.polyart.helpers.HL_Preferences;
import paint.by.number.color.coloring.book.polyart.helpers.HL_Tools;
import paint.by.number.color.coloring.book.polyart.listeners.L_DownLinkListener;
import paint.by.number.color.coloring.book.polyart.listeners.L_EventAnroidListener;
import paint.by.number.color.coloring.book.polyart.listeners.L_InterstitialAdActionListener;
import paint.by.number.color.coloring.book.polyart.listeners.L_RewardedAdListener;
import paint.by.number.color.coloring.book.polyart.tools.TL_CMTools;
import paint.by.number.color.coloring.book.polyart.tools.TL_FileUtils;

/**
 * Keeps its UI state in public fields that its methods and inner tasks share; androidLauncher is
 * set to the running instance in onCreate.
 */
public class PolyAndiLauncher extends AndroidApplication implements L_EventAnroidListener, Const {

    /**
     * Language code of the default locale, for example "en". It is captured in onCreate, returned
     * by getDeviceLocale, and stays null until onCreate runs.
     */
    public static String sysDefLocale;
    /**
     * Checked in DownloadFile's copy loop alongside the task's own cancelled state; once set, the
     * current file's copy stops at the next read.
     */
    public boolean cancel = false;
    public static PolyAndiLauncher androidLauncher;
    /**
     * createMp4Video sets shareFacebook and shareInsta together, so at most one is true;
     * shareVideo reads them to pick a target, and both false means the generic chooser.
     */
    public boolean shareFacebook = false;
    public boolean shareInsta = false;
    public CallbackManager callback_manager;
    public ShareDialog shareDialog;
    /**
     * Built at the end of onCreate. displayProgress uses it without a null check, so
     * displayProgress must not be called before then.
     */
    public ProgressDialog progressBar;
    public Button btnSaveRestart;
    public Context context;
    public LinearLayout bannerBox;
    /**
     * Last measured banner height. getHeightOfBanner returns it when bannerBox is null, and it is
     * 0 before any measurement.
     */
    public int bannerHeight;
    /**
     * Last known banner visibility. isBannerVisible returns it when bannerBox is null, and it is
     * false before any check.
     */
    public boolean isShows;
    /**
     * Set by downLinkPolyArts before the task starts; the task's own loop reads this field to see
     * whether it was cancelled.
     */
    public DownloadFile downloadFile;
    public SaveDownloadedFile saveDownloadedFile;
    /**
     * Receives the outcome of the FFmpeg run started in createMp4Video. Every UI effect is posted
     * to the UI thread, because these callbacks may arrive on another thread.
     */
    public ExecuteBinaryResponseHandler mergeListener = new ExecuteBinaryResponseHandler() {
        @Override
        public void onFailure(String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Hides the progress dialog and tells the user the video could not be made;
                    // the FFmpeg output is logged for diagnosis.
                    displayProgress(false, "Saving...");
                    Log.d("Poly-art", "run: ffmpeg -->" + message);
                    Toast.makeText(PolyAndiLauncher.this, "Failed to share, please try again.", Toast.LENGTH_SHORT).show();
                }
            });
        }
        @Override
        public void onStart() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        @Override
        public void onSuccess(String message) {
            // FFmpegAndroid calls onFinish after a failure too: only a written video is shared. This
            // reads shareFacebook and shareInsta, so it must run after createMp4Video has set them.
            runOnUiThread(() -> shareVideo());
        }
        @Override
        public void onFinish() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only hides the dialog; sharing is left to onSuccess.
                    Log.d("Poly-art", "run: finished");
                    displayProgress(false, "Saving...");
                }
            });
        }

        @Override
        public void onProgress(String message) {
            // Logs each progress message FFmpeg reports during encoding.
            super.onProgress(message);
            Log.d("Poly-art", "onProgress: " + message);
        }
    };
    public LinearLayout bannerContainer;
    public boolean noAdsLaunched = false;
    public FFmpeg ffmpeg = null;

    /**
     * Unlike displayProgress, checks that the dialog exists and is showing before dismissing, so
     * teardown works even if onCreate never built it.
     */
    private void dismissProgressBar() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (progressBar != null && progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }
        });
    }

    private boolean isInstagramAvailable() {
        // getApplicationInfo throws NameNotFoundException when the package is not installed, so
        // the catch is the missing path and a returned info means installed.
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            if (pm.getApplicationInfo("com.instagram.android", 0) != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;

    }

    @Override
    public void infoProgressStarted(String message, int progress) {
        Log.d("EventGrabber: ", "Progress: " + message + " : " + progress);
    }

    @Override
    public void infoProgressCompleted(String message) {

    }

    public void checkPermissions() {
        // Runtime permission checks exist only from API 23 (M); below that, permissions are
        // granted at install. If either storage or camera is missing, both are requested together
        // with request code 124.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permissionCheckCam = checkSelfPermission(Manifest.permission.CAMERA);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED || permissionCheckCam != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 124);
            }
        }
    }

    @Override
    public boolean isSpecial() {
        // True when any one of subscription, premium or no-ads is active.
        if (HL_Tools.isSubscriptionActive(this) || HL_Tools.isPremiumActive(this) || HL_Tools.isNoAdsActive(this)) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isSpecialActive() {
        // Same test as isSpecial but without the no-ads purchase, so a user who bought only no-ads
        // gets false here.
        if (HL_Tools.isSubscriptionActive(this) || HL_Tools.isPremiumActive(this)) {
            return true;
        }

        return false;
    }

    public boolean canShowAppRater() {
        return false;
    }

    public String getDeviceLocale() {
        return sysDefLocale;
    }

    public String getBadgeText() {
        return "";
    }

    public String getSelectedImagePath() {
        return null;
    }

    public void hideResetButton() {
        // Needs btnSaveRestart, which onCreate finds; the visibility change is posted to the UI
        // thread.
        runOnUiThread(() -> btnSaveRestart.setVisibility(View.GONE));
    }

    public boolean isBannerVisible() {
        // Refreshes isShows from the view when there is one; otherwise the last known value is
        // returned.
        if (bannerBox != null) {
            isShows = bannerBox.isShown();
        }
        return isShows;
    }

    @Override
    public int getHeightOfBanner() {
        // Measures the banner's current height when the view exists, so a banner that has not been
        // laid out yet reports 0.
        if (bannerBox != null) {
            bannerHeight = bannerBox.getHeight();
        }
        return bannerHeight;
    }

    @Override
    public float spaceAvailable() {
        // Returns free external storage in megabytes: available blocks times block size, divided
        // by 1048576. For example, 25,600 blocks of 4096 bytes give 104,857,600 bytes, which is
        // 100.0. The long cast avoids int overflow: 1,000,000 blocks of 4096 bytes is
        // 4,096,000,000 bytes, beyond int range.
        StatFs statFs = new StatFs((new File(Environment.getExternalStorageDirectory().getPath())).getPath());
        return statFs.getAvailableBlocks() * (long) statFs.getBlockSize() / 1048576.0F;
    }

    @Override
    public void displayMessage(final String message) {
        // Posted to the UI thread because a Toast must be shown from a thread with a looper.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }


    public void contactSupport() {
        TL_CMTools.contactSupport(this, "2.0");
    }

    public void showOpenInPhoneGalleryDialog(final Uri uri) {
        // Asks whether to open the saved image. Yes starts ACTION_VIEW with an image MIME type so
        // the system picks a viewer; No does nothing. It uses the context field, which is only set
        // in onCreate.
        runOnUiThread(() -> {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
            builder.setTitle("Open saved picture?").setPositiveButton("Yes", (dialog, id) -> {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "image/*");
                startActivity(intent);
            }).setNegativeButton("No", (dialog, id) -> {
            }).show();
        });


    }

    @Override
    public void quit(PolyLauncher polyLauncher) {

    }

    /**
     * Encodes frames saved under .frames into one MP4 at a fixed path and hands the result to
     * mergeListener. The run is asynchronous, so this returns right after starting it, and
     * shareVideo is reached only through mergeListener.onSuccess.
     */
    @Override
    public void createMp4Video(boolean facebook, boolean instagram) {
        String path = Environment.getExternalStorageDirectory().getPath();
        // Makes sure the output folder exists, since FFmpeg cannot write its output file into a
        // missing directory.
        File videoDir = new File(path + "/ColoringPolyArt/video/");
        if (!videoDir.exists())
            videoDir.mkdirs();

        // Each share reuses the same file name, so an earlier video is removed first and the run
        // writes a fresh file.
        File videoFile = new File(path + "/ColoringPolyArt/video/shareVideo" + ".mp4");
        if (videoFile.exists())
            videoFile.delete();

        // Facebook wins when both flags are true; when neither is true, shareVideo goes to the
        // generic share chooser.
        if (facebook) {
            shareFacebook = true;
            shareInsta = false;
        } else if (instagram) {
            shareFacebook = false;
            shareInsta = true;
        } else {
            shareFacebook = false;
            shareInsta = false;
        }

        try {
            Runtime.getRuntime().exec("chmod 777 ffmpeg");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // This reuses the instance from loadFFMpegBinary when one exists, instead of creating
            // a second.
            // Input frames follow shot_%06d.png, for example shot_000001.png. At 20 frames per
            // second, 300 frames give a 15 second clip. yuv420p keeps the h264 output playable on
            // common players, and faststart lets playback begin before the whole file is read.
            FFmpeg.getInstance(this).execute(
                    new String[]{"-framerate", "20",
                            "-i", Environment.getExternalStorageDirectory().getPath() + "/ColoringPolyArt/.frames/shot_%06d.png",
                            "-vcodec", "h264",
                            "-acodec", "aac",
                            "-pix_fmt", "yuv420p",
                            "-preset", "slow",
                            "-movflags", "faststart",
                            Environment.getExternalStorageDirectory().getPath() + "/ColoringPolyArt/video/shareVideo" + ".mp4"}
                    , mergeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Wires the reset button. The dialog appears only on a device that TL_CMTools.isCMTestDevice
     * accepts; on any other device the click does nothing.
     */
    public void buttonSaveRestart() {
        btnSaveRestart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (TL_CMTools.isCMTestDevice(context)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    CharSequence[] items = new String[2];
                    items[0] = "Reset all payments";
                    items[1] = "Disable Test user";
                    // One flag per item. The selection listener clears them all and then sets the
                    // tapped index, so at most one is true when OK is pressed. The list starts
                    // with no checked item (-1), so pressing OK without tapping does nothing.
                    boolean selected[] = new boolean[2];
                    builder.setTitle("Warning! By accepting you can lose your payments.");
                    builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            for (int i = 0; i < selected.length; i++) {
                                selected[i] = false;
                            }
                            selected[which] = true;
                        }

                    });
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reset clears three purchase flags in preferences and calls
                            // consumeAllPurchasesDebug; the toast then asks the user to clear app
                            // data.
                            if (selected[0] == true) {
                                HL_Preferences.putBoolean(PolyAndiLauncher.this, "fullNoAdsBought", false);
                                HL_Preferences.putBoolean(PolyAndiLauncher.this, "fullSpecialIsBought", false);
                                consumeAllPurchasesDebug();
                                HL_Preferences.putBoolean(PolyAndiLauncher.this, "poly-art-premium", false);
                                Toast.makeText(PolyAndiLauncher.this, "Settings saved, clear app data", Toast.LENGTH_LONG).show();
                            }
                            // Disable Test user changes no state here; it only shows the restart
                            // toast.
                            if (selected[1] == true) {
                                Toast.makeText(PolyAndiLauncher.this, "Settings saved, restart app", Toast.LENGTH_SHORT).show();
                            }
                        }

                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Initializes the Facebook SDK first, ahead of the CallbackManager and ShareDialog below,
        // which belong to that SDK.
        FacebookSdk.sdkInitialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        androidLauncher = this;
        setContentView(R.layout.andilauncher_cl_layout);
        btnSaveRestart = findViewById(R.id.buttonSaveRestart);

        callback_manager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        // Starts loading the FFmpeg binary at launch, so it loads in the background before any
        // share is requested.
        loadFFMpegBinary();

        // These defaults apply when the intent has no extras. If extras exist but lack Screen,
        // mode becomes null and is passed on as null; file stays null when there is no picture
        // extra.
        String mode = "Painter";
        String file = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && !bundle.isEmpty()) {
            mode = bundle.getString("Screen");
            file = bundle.getString("picture");
        }

        // Only the exact string Empty sets the flag; any other mode, or null, leaves it false.
        if (mode != null && "Empty".equals(mode)) {
            noAdsLaunched = true;
        }

        // bannerBox and bannerContainer refer to the same view; the visibility and height methods
        // all go through bannerBox.
        bannerBox = bannerContainer = findViewById(R.id.bannerContainer);
        AdsManager.loadNativeBanner(this, bannerContainer);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Requests 2 samples per pixel, giving multisample antialiasing on the GL surface.
        config.numSamples = 2;
        context = this;
        RelativeLayout layoutGdxHelper = (RelativeLayout) findViewById(R.id.layoutGdxHelper);

        btnSaveRestart = (Button) findViewById(R.id.buttonSaveRestart);
        buttonSaveRestart();

        // Captured before PolyLauncher is constructed, so getDeviceLocale already has a value from
        // then on.
        sysDefLocale = Locale.getDefault().getLanguage();
        // initializeForView starts the libGDX app with PolyLauncher and returns its view, which is
        // added inside layoutGdxHelper so the banner and button in the layout stay around it.
        View gameView = initializeForView(new PolyLauncher(this, mode, file), config);
        layoutGdxHelper.addView(gameView);

        // Uses the Holo light theme; displayProgress turns off cancel on outside touch each time
        // it shows the dialog.
        progressBar = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Closes the dialog before the activity goes away, since a dialog still showing would leak
        // its window.
        dismissProgressBar();
        super.onDestroy();
    }

    @Override
    public void displayProgress(final boolean isDisplay, final String progress) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isDisplay) {
                    progressBar.setCanceledOnTouchOutside(false);
                    progressBar.setMessage(progress);
                    progressBar.show();
                } else {
                    progressBar.dismiss();
                }
            }
        });

    }

    /**
     * Gets the FFmpeg instance once and asks it to load the binary; the outcome appears only in
     * the log. On a device without FFmpeg support the exception is swallowed, and createMp4Video
     * later catches its own failure when it executes.
     */
    public void loadFFMpegBinary() {

        try {
            if (ffmpeg == null) {
                Log.d("Poly-art", "ffmpeg : era nulo");
                ffmpeg = FFmpeg.getInstance(this);
            }

            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onFailure() {
                    Log.d("Poly-art", "onFailure: ");

                }

                @Override
                public void onSuccess() {
                    Log.d("Poly-art", "ffmpeg : correct Loaded");
                }
            });
        } catch (FFmpegNotSupportedException e) {
            // FFmpeg is not supported by this device
        } catch (Exception ee) {
            Log.d("Poly-art", "EXception no controlada : " + ee);
        }
    }

    /**
     * Shows the rewarded ad through PolyartFragment.polyArtAds on the UI thread, then posts the
     * outcome back to the libGDX thread with Gdx.app.postRunnable, so the listener runs on the
     * game's thread. The reward name and amount are dropped; the listener only hears success or
     * stop.
     */
    public void loadAdRewards(final L_RewardedAdListener rewardedAdListener) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PolyartFragment.polyArtAds.showAdReward(PolyAndiLauncher.this, new RewardedAdEventListener() {
                    @Override
                    public void triggerAtSuccess(final String nameReward, final int valueReward) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                rewardedAdListener.adSuccess();
                            }
                        });
                    }

                    @Override
                    public void triggerAtAdFailed() {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                rewardedAdListener.adStopped();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void loadInsAdWithFunction(final L_InterstitialAdActionListener insActionListener) {
    }

    public void loadBanner() {
        bannerBox.getVisibility();
    }

    @Override
    public void displayBanner() {

        // View visibility may only change on the UI thread, hence the post. A null bannerBox means
        // onCreate has not set it yet, and the call has no effect.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerBox != null) {
                    bannerBox.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void notShowBanner() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerBox != null) {
                    bannerBox.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Downloads each link in order into the .downloaded folder. It returns 1 when every link ends
     * with a file present, and 2 on low space, a missing file or an error; onPostExecute maps
     * these codes to the listener.
     */
    public class DownloadFile extends AsyncTask<String, Integer, Integer> {
        public List<String> links;
        public L_DownLinkListener downLinkListener;
        public DT_CateTypes cateTypes;
        /**
         * One flag per link, at the same index as links; null links count as done.
         */
        public boolean[] downloaded;

        public DownloadFile(List<String> links, DT_CateTypes cateTypes, L_DownLinkListener downLinkListener) {
            this.links = links;
            this.downLinkListener = downLinkListener;
            this.cateTypes = cateTypes;
            downloaded = new boolean[links.size()];
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Integer doInBackground(String... voids) {

            // spaceAvailable is in megabytes, so at least 60 MB must be free to download.
            if (spaceAvailable() < 60) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PolyAndiLauncher.this, "Too low space on external memory", Toast.LENGTH_LONG).show();
                        downLinkListener.downLinkFailed();
                    }
                });
                return 2;

            } else {
                try {
                    // index follows the loop position, so downloaded lines up with links.
                    int index = 0;
                    for (String link :
                            links) {
                        Log.d("Poly-art", "doInBackground: " + link);
                        if (link != null) {
                            URL url = new URL(link);
                            URLConnection connection = url.openConnection();
                            connection.connect();

                            // this will be useful so that you can show a typical 0-100% progress bar
                            int fileLength = connection.getContentLength();
                            // The local file name is the last path segment, for example
                            // a/b/pic.png becomes pic.png, so two links ending in the same name
                            // write to the same file.
                            String[] stockArr = link.split("/");
                            // download the file
                            InputStream input = new BufferedInputStream(url.openStream());

                            String path = Environment.getExternalStorageDirectory().getPath() + "/Android/data/free.games.freegames/files/.downloaded/" + stockArr[stockArr.length - 1];
                            // The folder is created before the stream is opened, since
                            // FileOutputStream does not create parent directories.
                            TL_FileUtils.createOrExistsDir(Environment.getExternalStorageDirectory().getPath() + "/Android/data/free.games.freegames/files/.downloaded/");
                            OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/Android/data/free.games.freegames/files/.downloaded/" + stockArr[stockArr.length - 1]);

                            byte data[] = new byte[1024];
                            long total = 0;
                            int count;
                            // Copies in 1024-byte chunks until read returns -1 at end of stream.
                            while ((count = input.read(data)) != -1) {
                                if (downloadFile.isCancelled() || cancel) {
                                    break;
                                }
                                // total drives the percentage below; after 512,000 of 2,048,000
                                // bytes, 512000 * 100 / 2048000 gives 25.
                                total += count;
                                // publishing the progress....
                                publishProgress((int) (total * 100 / fileLength));
                                output.write(data, 0, count);

                            }

                            output.flush();
                            output.close();
                            input.close();
                            // Success for each link is judged only by whether the file exists
                            // afterwards.
                            if (TL_FileUtils.getFileByPath(path).exists()) {
                                downloaded[index] = true;
                            } else {
                                downloaded[index] = false;
                            }
                        } else {
                            downloaded[index] = true;
                        }
                        ++index;
                    }

                    // Any link still false fails the whole batch with 2.
                    for (boolean down : downloaded) {
                        if (!down) {
                            return 2;
                        }
                    }

                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                    // With cancel set, no error toast or failure is reported from here.
                    if (!cancel) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "Error. Check internet connection", Toast.LENGTH_SHORT).show();
                                downLinkListener.downLinkFailed();
                            }
                        });
                        return 2;
                    }
                }
                return 1;
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // doInBackground only ever returns 1 (success) or 2 (failure).
            if (1 == result) {
                downLinkListener.downLinkSuccess();
            } else if (2 == result) {
                Log.d("Poly-art", "onPostExecute: download false");
                downLinkListener.downLinkFailed();
            }
        }
    }

    /**
     * Writes bytes already held in memory to the .downloaded folder, under the URL's last path
     * segment. It reports to the listener only on low space; success and write errors are not
     * reported, and the result is always null.
     */
    public class SaveDownloadedFile extends AsyncTask<String, Integer, String> {
        public L_DownLinkListener downLinkListener;
        public DT_CateTypes cateTypes;
        public byte[] bytes;
        public String url;

        public SaveDownloadedFile(byte[] bytes, String url, DT_CateTypes cateTypes, L_DownLinkListener downLinkListener) {
            this.downLinkListener = downLinkListener;
            this.cateTypes = cateTypes;
            this.bytes = bytes;
            this.url = url;
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... voids) {

            if (spaceAvailable() < 60) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PolyAndiLauncher.this, "Too low space on external memory", Toast.LENGTH_LONG).show();
                        downLinkListener.downLinkFailed();
                    }
                });
            } else {
                try {
                    // Same naming rule as DownloadFile, so a URL ending in pic.png is saved as
                    // pic.png in the shared folder.
                    String[] filePath = url.split("/");
                    TL_FileUtils.createOrExistsDir(Environment.getExternalStorageDirectory().getPath() + "/Android/data/free.games.freegames/files/.downloaded/");
                    FileOutputStream fos = new FileOutputStream(Environment.getExternalStorageDirectory().getPath() + "/Android/data/free.games.freegames/files/.downloaded/" + filePath[filePath.length - 1]);
                    fos.write(bytes, 0, bytes.length);
                    fos.flush();
                    fos.close();
                    // Drops the reference to the buffer once it is written, so the buffer can be
                    // collected while the task object still lives.
                    bytes = null;
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                }
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        public void onPostExecute(String values) {
            super.onPostExecute(values);
        }
    }

    @Override
    public void downLinkPolyArts(final String tempPath, final String url, final DT_CateTypes cateTypes,
                                 final L_DownLinkListener downLinkListener) {

        // Checks connectivity first. Without it, the user sees a toast, the listener gets
        // downLinkFailed on the UI thread, and no task starts.
        if (HL_Tools.isInternetAvailable(this)) {
            // tempPath is downloaded first, then url, both into the same folder. The task is
            // stored in downloadFile in the same expression that starts it, so the field is set
            // before doInBackground reads it.
            List<String> links = new ArrayList<>();
            links.add(tempPath);
            links.add(url);
            (downloadFile = new DownloadFile(links, cateTypes, downLinkListener)).execute();

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "Error. Check internet connection", Toast.LENGTH_SHORT).show();
                    downLinkListener.downLinkFailed();
                }
            });
        }
    }

    public void buyLifetime() {

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void consumeAllPurchasesDebug() {

    }

    public void buyUnlimitedHints() {

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void buyOneYearSubscription() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void buyOneMonthSubscription() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void buyOneMonthSubscriptionWith50Discount() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void buyOneMonthSubscriptionWith30Discount() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void cmAdClicked(final DT_PolyData polyData) {
        // Opens the ad link in whatever app handles ACTION_VIEW for it; a null or empty link does
        // nothing.
        if (polyData.getLink_ad() != null && !polyData.getLink_ad().isEmpty()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(polyData.getLink_ad()));
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * Shares the MP4 written by createMp4Video, with the target chosen by shareFacebook and
     * shareInsta. Each branch wraps the file in a content URI from FileProvider, because newer
     * Android versions block passing raw file paths to other apps.
     */
    public void shareVideo() {
        try {
            if (shareFacebook) {
                ShareVideo.Builder videoBuilder = new ShareVideo.Builder();
                // FileProvider resolves this authority to a provider declared for the app and
                // throws if none matches.
                videoBuilder.setLocalUrl(FileProvider.getUriForFile(this, "paint.by.number.color.coloring.book.provider", new File(Environment.getExternalStorageDirectory() + "/ColoringPolyArt/video/shareVideo" + ".mp4")));
                ShareVideo video = videoBuilder.build();
                ShareVideoContent.Builder contentBuilder = new ShareVideoContent.Builder();
                // copy of the video for the content
                contentBuilder.setVideo(new ShareVideo.Builder().readFrom(video).build());
                // The hashtag carries the app name plus promotional text.
                ShareHashtag.Builder hashtagBuilder = new ShareHashtag.Builder();
                hashtagBuilder.setHashtag(getResources().getString(R.string.app_name) + "---> Get the app from here https://play.google.com/store/apps/details?id=paint.by.number.color.coloring.book");
                contentBuilder.setShareHashtag(hashtagBuilder.build());
                final ShareVideoContent content = contentBuilder.build();


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first mode handler able to show the content (native app, feed, web)
                        // starts the share.
                        ShareDialog dialog = new ShareDialog(PolyAndiLauncher.this);
                        dialog.show(content);
                    }
                });
                Log.d("Poly-art", "shareVideo: facebook");
            } else if (shareInsta) {

                // Checked first, so a missing app produces a message instead of a failed intent.
                final boolean instaInstalled = isInstagramAvailable();
                if (instaInstalled) {
                    try {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "paint.by.number.color.coloring.book.provider", new File(Environment.getExternalStorageDirectory() + "/ColoringPolyArt/video/shareVideo" + ".mp4")));
                        // setPackage sends the intent straight to that app, with no chooser.
                        shareIntent.setPackage("com.instagram.android");
                        getApplication().startActivity(shareIntent);
                    } catch (ActivityNotFoundException ex) {
                        Log.d("Poly-art", ex.getMessage());
                    }
                    Log.d("Poly-art", "shareVideo: instagram");
                } else {
                    displayMessage("You don't have Instagram app.");
                    Toast.makeText(context, "You don't have Instagram app.", Toast.LENGTH_LONG);
                }
            } else {
                Log.d("Poly-art", "share more start");
                File sharedFile = new File(Environment.getExternalStorageDirectory() + "/ColoringPolyArt/video/shareVideo" + ".mp4");
                // Here the authority is built from the package name at run time, while the other
                // branches use a fixed string; the two agree when the package name equals that
                // string.
                String authority = getPackageName() + ".provider";
                Uri uri = FileProvider.getUriForFile(this, authority, new File(Environment.getExternalStorageDirectory() + "/ColoringPolyArt/video/shareVideo" + ".mp4"));

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                // NEW_TASK lets the chosen app start in its own task.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String[] to = {};
                // Empty recipient list, so mail apps open with no address filled in.
                shareIntent.putExtra(Intent.EXTRA_EMAIL, to);
                String shareBody = getResources().getString(R.string.app_name) + "---> Get the app from here https://play.google.com/store/apps/details?id=paint.by.number.color.coloring.book";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share video");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, shareBody));
                Log.d("Poly-art", "share more end");
            }

        } catch (ActivityNotFoundException ex) {
            // A target activity that cannot be found is only logged; the user is not told.
            Log.d("Poly-art", ex.getMessage());
        }

    }

}
