/*
 * Runs one paint-by-number level. It finds the level's plain and colored PNG files under the app's
 * files directory and starts a PRDownloader download when either is missing, then decodes both on
 * a background ImageLoadTask and hands them to CL_GamePlayView, with setupColorList building the
 * palette. Alongside, it fetches a song list with Volley for the music dialog, prepares a rewarded
 * ad and runs a 60-second hint Timer. Hints come from a count stored in ColoringPrefs; when it is
 * zero, onUseHint sets hintMode and shows a rewarded ad, after which grantReward and
 * onRewardGranted animate the earned hints. Back navigation and onDestroy cancel downloads, the
 * pending hint callback, the load task and the timer.
 */
package paint.by.number.color.coloring.book.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.downloader.PRDownloader;
import com.downloader.Priority;
import com.facebook.ads.RewardedVideoAd;
import com.google.firebase.auth.api.internal.j2;

import io.github.krtkush.lineartimer.LinearTimer;
import io.github.krtkush.lineartimer.LinearTimerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;

import paint.by.number.color.coloring.book.MainMyApplication;
import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.adapter.ColorListAdapter;
import paint.by.number.color.coloring.book.adapter.DownloadSongAdapter;
import paint.by.number.color.coloring.book.adapter.SongListAdapter;
import paint.by.number.color.coloring.book.customviews.CL_CustomTextView;
import paint.by.number.color.coloring.book.customviews.CL_GamePlayView;
import paint.by.number.color.coloring.book.customviews.GamePlayZoomListener;
import paint.by.number.color.coloring.book.manager.AdsManager;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.manager.ColoringPrefs;
import paint.by.number.color.coloring.book.manager.RewardedAdHelper;
import paint.by.number.color.coloring.book.manager.RewardedAdListener;
import paint.by.number.color.coloring.book.model.M_ColorItem;
import paint.by.number.color.coloring.book.model.M_ColorPixelArea;
import paint.by.number.color.coloring.book.model.M_GameLevel;
import paint.by.number.color.coloring.book.model.M_Size;
import paint.by.number.color.coloring.book.model.M_Songdata;
import paint.by.number.color.coloring.book.utils.ColorItemAnimator;
import paint.by.number.color.coloring.book.utils.ColoredBitmapWrapper;
import paint.by.number.color.coloring.book.utils.GlideRequests;
import paint.by.number.color.coloring.book.utils.SoundManager;

/**
 * Implements LinearTimer.TimerListener so the free-hint timer can report completion through
 * animationComplete; the other two callbacks are left empty.
 */
public class MainNumGameActivity extends AppCompatActivity implements LinearTimer.TimerListener {
    /**
     * Key under which createIntent stores the parcelable M_GameLevel and onCreate reads it back.
     */
    public static final String EXTRA_LEVEL = "extraLevel";
    public CL_GamePlayView gamePlayView;
    public ProgressBar progressBar;
    public View loadingView;
    public TextView percentageText;
    public CL_CustomTextView progressText;
    /**
     * Kept so onBackPressed can cancel decoding that is still running.
     */
    public ImageLoadTask loadTask;
    public ImageButton hintButton;
    public RecyclerView colorList;
    public M_GameLevel level;
    public ImageView previewImage;
    /**
     * Holds the four animation ImageViews found in onCreate; startHintPreview uses the size of the
     * first one to centre its start and end points.
     */
    public List<ImageView> animImages;
    public Random random = new Random();
    public LinearLayout memoryErrorView;
    public CL_CustomTextView hintText;
    /**
     * 0 until a hint is requested through an ad, 1 when onUseHint falls back to an ad, 2 when a
     * finished timer is tapped; grantReward copies it to pendingHints and startHintPreview passes
     * it as the count to revealHint.
     */
    public int hintMode = 0;
    public RelativeLayout hintTimerLayout;
    public LinearTimerView timerView;
    public LinearTimer linearTimer;
    /**
     * Becomes true only in animationComplete; onTimerHint ignores taps until then and
     * resetHintTimer clears it again.
     */
    public boolean hintReady = false;
    /**
     * Set to true by enableHintRunnable 20 seconds after scheduleHintEnable is called.
     */
    public boolean hintEnabled;
    public Handler hintHandler = new Handler();
    /**
     * Filled from the animation_preview_hint_size dimension each time startHintPreview runs.
     */
    public int hintSize;
    public LinearLayout slowNetView;
    public float progressFraction;
    public int counter;
    public float progressPercent;
    public int progressValue;
    /**
     * Copy of hintMode taken when a rewarded ad finishes, i.e. the number of hints earned by that
     * ad.
     */
    public int pendingHints;
    public boolean timerStarted;

    /**
     * Posts a HintRevealRunnable on previewImage 100 ms later, so it runs on the UI thread after
     * pending layout; index starts at 0, popCount at 1 and count carries hintMode.
     */
    public static void revealHint(MainNumGameActivity mainNumGameActivity, int baseX, int baseY, int translateX, int translateY, int index, int popCount, int count) {
        mainNumGameActivity.previewImage.postDelayed(new HintRevealRunnable(mainNumGameActivity, baseY, index, baseX, translateX, translateY, popCount, count), 100L);
    }

    public ImageButton musicButton, soundButton;
    public ArrayList<M_Songdata> localSongs;
    public ArrayList<M_Songdata> downloadSongs = new ArrayList<>();
    public Cursor cursor;
    public Uri musicUri;
    /**
     * 0 means no active download; onLevelLoaded cancels the id only when it is non-zero.
     */
    public int activeDownloadId = 0;
    /**
     * Created in onPostExecute once the level is shown; onBackPressed and onDestroy cancel it.
     */
    public Timer hintTimer;
    public File coloredImageFile;
    public File imageFile;
    /**
     * Id returned by PRDownloader for the download of the original image started in onCreate.
     */
    public int downloadId = 0;

    /**
     * The 500 ms delay lets the button, preview and animation views be laid out, so their
     * on-screen positions and sizes are real rather than zero.
     */
    public void startHintPreview() {
        hintSize = getResources().getDimensionPixelSize(R.dimen.animation_preview_hint_size);


        previewImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] buttonLoc = new int[2];
                hintButton.getLocationOnScreen(buttonLoc);

                // Start point beside the hint button: a quarter of the icon width left of the
                // button, centred vertically on it; e.g. button top 1000, height 120 and icon
                // height 80 give fromY = 1000 + 60 - 40 = 1020.
                int fromX = (buttonLoc[0] - (animImages.get(0).getWidth() / 4));
                int fromY = (buttonLoc[1] + (hintButton.getHeight() / 2) - (animImages.get(0).getHeight() / 2));

                // The same two-element array is reused to receive the preview's position, since
                // the button values are already copied into fromX and fromY.
                previewImage.getLocationOnScreen(buttonLoc);
                // The base point is the preview's centre and the translation target is the point
                // near the button.
                MainNumGameActivity.revealHint(MainNumGameActivity.this, (buttonLoc[0] + (previewImage.getWidth() / 2) - (animImages.get(0).getWidth() / 2)), (buttonLoc[1] + (previewImage.getHeight() / 2) - (animImages.get(0).getHeight() / 2)), fromX, fromY, 0, 1, hintMode);
            }
        }, 500);
    }

    /**
     * Static helper used by onPostExecute when decoding returned nothing.
     */
    public static void closeActivity(MainNumGameActivity mainNumGameActivity) {
        mainNumGameActivity.finish();
    }

    /**
     * Builds a fresh task for the launcher component of this package and then ends the process
     * with status 0; any exception, such as a missing launch intent, is swallowed and the app
     * keeps running.
     */
    public static void restartApp(Context context) {
        try {
            context.startActivity(Intent.makeRestartActivityTask(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent()));
            Runtime.getRuntime().exit(0);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity first; the cleanup below still runs in the
        // same call.
        super.onBackPressed();
        // Cancel pending downloads, the hint callback, image loading and the hint timer
        PRDownloader.cancelAll();
        // The same Runnable instance must be removed, which is why enableHintRunnable is kept in a
        // field.
        if (this.hintHandler != null) {
            this.hintHandler.removeCallbacks(this.enableHintRunnable);
        }
        if (this.loadTask != null && !this.loadTask.isCancelled()) {
            this.loadTask.cancel(true);
        }
        if (this.hintTimer != null) {
            this.hintTimer.cancel();
        }
    }

    /**
     * Click handler for the out-of-memory view: it restarts the whole process instead of retrying
     * in the current one.
     */
    public void onClickOOM(View view) {
        restartApp(getApplicationContext());
    }

    /**
     * Retry is handled exactly like back, so it leaves the level with the same cleanup.
     */
    public void onClickRetry(View view) {
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Music starts on every resume and stops in onPause, so it only plays while this screen is
        // in front.
        SoundManager.playBackgroundMusic(MainMyApplication.appContext);// Play Bg Music
    }

    @Override
    public void onPause() {
        super.onPause();
        SoundManager.stopBackgroundMusic();// Stop Bg Music
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SoundManager.stopBackgroundMusic();// Stop Bg Music
        if (this.hintTimer != null) {
            this.hintTimer.cancel();
        }
        // The rewarded ad rewards this game; the next game loads its own.
        if (RewardedAdHelper.rewardedVideoAd != null) {
            RewardedAdHelper.rewardedVideoAd.destroy();
            // Setting the flag makes the next onLevelLoaded build a new RewardedVideoAd instead of
            // calling RewardedAdHelper.loadAd.
            MainMyApplication.fbRewardedAds = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 123 is the request code used for READ_EXTERNAL_STORAGE in the music library dialog; any
        // other code goes to the superclass.
        if (requestCode != 123) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            int grantResult = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
        }
    }

    /**
     * Callers should start this activity through this method so EXTRA_LEVEL carries the level; the
     * flag FLAG_ACTIVITY_CLEAR_TASK is set on the intent.
     */
    public static Intent createIntent(Context context, M_GameLevel gameLevel) {
        Intent intent = new Intent(context, MainNumGameActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(EXTRA_LEVEL, gameLevel);
        return intent;
    }

    public void onBackImage(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide-in from the right and slide-out to the left for the transition into this screen.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

        // onCreate calls level.getFileName() below without a check, so the intent has to carry
        // EXTRA_LEVEL.
        level = getIntent().getParcelableExtra(EXTRA_LEVEL);

        setContentView(R.layout.activity_main_game);


        // Glide plays the animated loader GIF in the loading view while the images are fetched and
        // decoded.
        ImageView imageView = findViewById(R.id.lotieq);
        ((GlideRequests) Glide.with(this)).asGif().load(R.drawable.loader_image_).into(imageView);

        AdsManager.loadNativeBanner(this, (LinearLayout) findViewById(R.id.ad_container));

        gamePlayView = (CL_GamePlayView) findViewById(R.id.game_play_view);
        gamePlayView.setOnColorFinished(colorFinishedListener);
        loadingView = findViewById(R.id.rl_loding_view);
        progressBar = findViewById(R.id.ypwaveview);
        percentageText = findViewById(R.id.txt_percentage);
        progressText = (CL_CustomTextView) findViewById(R.id.tv_progress_text);
        colorList = (RecyclerView) findViewById(R.id.recyclerView);

        previewImage = (ImageView) findViewById(R.id.iv_extra_image);
        hintButton = (ImageButton) findViewById(R.id.btn_hint);
        hintText = (CL_CustomTextView) findViewById(R.id.tv_hint_text);
        memoryErrorView = (LinearLayout) findViewById(R.id.llMemoryError);
        timerView = (LinearTimerView) findViewById(R.id.linearTimer);
        hintTimerLayout = (RelativeLayout) findViewById(R.id.rl_hint_timerView);
        slowNetView = (LinearLayout) findViewById(R.id.ll_slow_net_view);
        animImages = new ArrayList<>();
        animImages.add((ImageView) findViewById(R.id.anim1));
        animImages.add((ImageView) findViewById(R.id.anim2));
        animImages.add((ImageView) findViewById(R.id.anim3));
        animImages.add((ImageView) findViewById(R.id.anim4));


        // A zero count shows "AD" because tapping the hint button with no stored hints opens a
        // rewarded ad instead.
        if (ColoringPrefs.getHintCount(this) == 0) {
            hintText.setText("AD");
        } else {
            hintText.setText(String.valueOf(ColoringPrefs.getHintCount(this)));
        }

        // Both level images live in the color_images folder of the app's internal files directory.
        File imagesDir = new File(MainMyApplication.appContext.getFilesDir(), "color_images");

        final String imageFileName;
        final String coloredImageFileName;

        // Both names start from the same level file name and differ only by the suffixes added
        // below.
        imageFileName = level.getFileName();
        coloredImageFileName = level.getFileName();

        final String LOW_RES_VERSION = ".small";
        String imgFileName1 = imageFileName;
        String coloredFileName1 = coloredImageFileName;
        SharedPreferences prefs = MainMyApplication.appContext.getSharedPreferences("coloring_book_prefs", MODE_PRIVATE);
        // With low_res_version set, ".small" is inserted; e.g. level "cat" becomes cat.small.png
        // and cat.small.colored.png, otherwise cat.png and cat.colored.png.
        boolean lowResVersion = prefs.getBoolean("low_res_version", false);
        if (lowResVersion) {
            imgFileName1 += LOW_RES_VERSION;
            coloredFileName1 += LOW_RES_VERSION;
        }
        final String imgFileName = imgFileName1 + ".png";
        final String coloredFileName = coloredFileName1 + ".colored.png";
        imageFile = new File(imagesDir, imgFileName);
        coloredImageFile = new File(imagesDir, coloredFileName);

        // If either file is missing, a download of the original is still started;
        // DownloadStartCallback is given the colored file's URL, directory and name.
        if (!imageFile.exists() || !coloredImageFile.exists()) {

            final String serverUrlDir = AppManager.imagesUrl;
            // URL is imagesUrl followed by the category, a slash and the file name; e.g. category
            // "animals" gives imagesUrl + "animals/cat.colored.png".
            final StringBuilder serverColoredUrl = new StringBuilder().append(AppManager.imagesUrl)
                    .append(level.getCategory()).append("/").append(coloredFileName);
            final String serverOriginalUrl = serverUrlDir + level.getCategory() + "/" + imgFileName;
            String dirPath = imagesDir.getAbsolutePath();
            downloadId = PRDownloader.download(serverOriginalUrl, dirPath, imgFileName).setPriority(Priority.IMMEDIATE).build()
                    .setOnProgressListener(new NumGameDownloadPercentListener(this))
                    .setOnStartOrResumeListener(new DownloadListenerStub(this))
                    .start(new DownloadStartCallback(this, serverColoredUrl, imagesDir, coloredFileName));
        } else {

            // Both files are already on disk, so decoding starts at once and no download runs.
            onLevelLoaded(imageFile, coloredImageFile);
        }

        // The list is emptied before the request so its listener fills it fresh; until it has
        // entries the music dialog shows its progress view.
        downloadSongs.clear();
        StringRequest stringRequest = new StringRequest(AppManager.SERVERMUSIC(),
                new SongListResponseListener(this),
                new SongListErrorListener(this));
        Volley.newRequestQueue(MainNumGameActivity.this).add(stringRequest);
        musicButton = findViewById(R.id.btn_music_on_off);
        soundButton = findViewById(R.id.btn_sound_on_off);

        // The two buttons show the stored music and sound settings from ColoringPrefs at start.
        if (ColoringPrefs.isMusicEnabled(this)) {
            musicButton.setImageResource(R.drawable.ic_game_music_on);
        } else {
            musicButton.setImageResource(R.drawable.ic_game_music_off);
        }

        if (ColoringPrefs.isSoundEnabled(this)) {
            soundButton.setImageResource(R.drawable.ic_game_sound_on);
        } else {
            soundButton.setImageResource(R.drawable.ic_game_sound_off);

        }

        // Opens a full-screen dialog for music settings; background music stops while it is open
        // and its close button starts it again.
        musicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(MainNumGameActivity.this);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dial_glcolor_sound);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;
                // The window is sized to the full display and given a transparent background so
                // the layout draws its own frame.
                dialog.getWindow().setLayout(width, height);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                dialog.show();
                SoundManager.stopBackgroundMusic();
                LinearLayout adViewdialog = dialog.findViewById(R.id.llAdview);
                AdsManager.loadNativeBanner(MainNumGameActivity.this, adViewdialog);
                // Read with a default of true, so the call below runs unless the preference was
                // stored as false.
                boolean sound_on = getSharedPreferences("coloring_book_prefs", Context.MODE_PRIVATE).getBoolean("is_buttonmusic_enabled", true);
                if (sound_on) {
                    j2.playSound(MainNumGameActivity.this, R.raw.dialog);
                }
                View ivclose = dialog.findViewById(R.id.ivClose);


                ivclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SoundManager.stopMusicFromPath();
                        dialog.dismiss();
                        SoundManager.playBackgroundMusic(MainMyApplication.appContext);
                    }
                });
                ListView listMusiclibGL = dialog.findViewById(R.id.listSoundGL);
                final ImageView tvSoundGL = dialog.findViewById(R.id.tvSoundGL);
                ImageView llMusiclibGL = dialog.findViewById(R.id.llMusiclibGL);


                if (ColoringPrefs.isMusicEnabled(MainNumGameActivity.this)) {
                    tvSoundGL.setImageResource(R.drawable.ic_game_music_on);
                } else {
                    tvSoundGL.setImageResource(R.drawable.ic_game_music_off);
                }

                // If the server list has already arrived, it is shown; otherwise the progress view
                // stays visible in the dialog.
                if (downloadSongs != null && downloadSongs.size() != 0) {
                    listMusiclibGL.setAdapter(new DownloadSongAdapter(MainNumGameActivity.this, downloadSongs));
                    dialog.findViewById(R.id.ivProgressGL).setVisibility(View.GONE);
                } else {
                    dialog.findViewById(R.id.ivProgressGL).setVisibility(View.VISIBLE);
                }
                // Toggles the music preference and updates both the dialog icon and the main
                // screen button so they stay in sync, then stops or starts background music to
                // match.
                tvSoundGL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundManager.stopMusicFromPath();


                        if (ColoringPrefs.isMusicEnabled(MainNumGameActivity.this)) {
                            ColoringPrefs.setMusicEnabled(MainNumGameActivity.this, false);

                            musicButton.setImageResource(R.drawable.ic_game_music_off);
                            tvSoundGL.setImageResource(R.drawable.ic_game_music_off);
                            SoundManager.stopBackgroundMusic();
                        } else {
                            ColoringPrefs.setMusicEnabled(MainNumGameActivity.this, true);

                            musicButton.setImageResource(R.drawable.ic_game_music_on);
                            tvSoundGL.setImageResource(R.drawable.ic_game_music_on);
                            SoundManager.playBackgroundMusic(MainMyApplication.appContext);
                        }
                    }
                });

                // Opens a second full-screen dialog listing music on the device; localSongs is
                // recreated each time so no earlier entries remain.
                llMusiclibGL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SoundManager.stopMusicFromPath();

                        final Dialog dialog = new Dialog(MainNumGameActivity.this);
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.dial_glcolor_music);
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int width = displayMetrics.widthPixels;
                        int height = displayMetrics.heightPixels;
                        dialog.getWindow().setLayout(width, height);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        dialog.show();
                        localSongs = new ArrayList<>();
                        ListView listMusic = dialog.findViewById(R.id.listMusiclibGL);

                        // Ask for storage access before reading the device's music library
                        boolean permissionGranted = false;
                        // Below Android M storage access is granted at install, so only M and
                        // later check at runtime.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && ContextCompat.checkSelfPermission(MainNumGameActivity.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When the system asks for a rationale, an alert explains why, and its
                            // positive button hands the activity and permission to
                            // StoragePermissionClickListener.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(MainNumGameActivity.this,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(MainNumGameActivity.this);
                                alertBuilder.setCancelable(true);
                                alertBuilder.setTitle("Permission necessary");
                                alertBuilder.setMessage("External storage permission is necessary");
                                alertBuilder.setPositiveButton(android.R.string.yes,
                                        new StoragePermissionClickListener(MainNumGameActivity.this, MainNumGameActivity.this,
                                                Manifest.permission.READ_EXTERNAL_STORAGE));
                                alertBuilder.create().show();
                            } else {
                                ActivityCompat.requestPermissions(MainNumGameActivity.this,
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                            }
                        } else {
                            permissionGranted = true;
                        }

                        // When access was only just requested, this block is skipped and the
                        // dialog opens with an empty list; opening it again after granting fills
                        // it.
                        if (permissionGranted) {

                            // Queries every row of the shared audio store with no projection,
                            // filter or sort, then reads the TITLE and DATA (file path) columns.
                            musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            cursor = getContentResolver().query(musicUri, null, null, null, null);

                            if (cursor == null) {
                                Toast.makeText(MainNumGameActivity.this, "Something Went Wrong.", Toast.LENGTH_LONG).show();
                            } else if (!cursor.moveToFirst()) {
                                Toast.makeText(MainNumGameActivity.this, "No Music Found on SD Card.", Toast.LENGTH_LONG).show();
                            } else {
                                int title = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                                int fullpath = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);

                                // A do-while is used because moveToFirst has already placed the
                                // cursor on the first row.
                                do {
                                    String currentTitle = cursor.getString(title);
                                    String currentFullPath = cursor.getString(fullpath);
                                    localSongs.add(new M_Songdata(currentTitle, currentFullPath));
                                } while (cursor.moveToNext());

                            }
                            // The cursor is closed once all rows are copied into localSongs,
                            // though the field still refers to it.
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        // The adapter is set even when the list is empty, so the dialog always
                        // shows a list view.
                        listMusic.setAdapter(new SongListAdapter(MainNumGameActivity.this, localSongs));

                        dialog.findViewById(R.id.ivClose1GL).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                SoundManager.stopMusicFromPath();
                                // Only requests a garbage collection; the runtime may ignore it.
                                System.gc();

                            }
                        });
                    }
                });


            }
        });


        // Only flips the stored sound setting and its icon; nothing is played or stopped here.
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ColoringPrefs.isSoundEnabled(MainNumGameActivity.this)) {
                    ColoringPrefs.setSoundEnabled(MainNumGameActivity.this, false);
                    soundButton.setImageResource(R.drawable.ic_game_sound_off);
                } else {
                    ColoringPrefs.setSoundEnabled(MainNumGameActivity.this, true);
                    soundButton.setImageResource(R.drawable.ic_game_sound_on);
                }
            }
        });

    }

    /**
     * Cancels any download still tracked in activeDownloadId, then decodes the two files in the
     * background; the array order, original first and colored second, is what doInBackground
     * relies on.
     */
    public void onLevelLoaded(File originalFile, File coloredFile) {

        if (activeDownloadId != 0) {
            PRDownloader.cancel(activeDownloadId);
        }

        Log.d("Game", "onLevelLoaded: ");
        this.loadTask = new ImageLoadTask();
        this.loadTask.execute(new File[]{originalFile, coloredFile});


        Log.d("RewardedAds", "fbRewardedAds: " + MainMyApplication.fbRewardedAds);
        if (!j2.C(this)) {
            // With fbRewardedAds set, any old ad instance is destroyed and a new one is built from
            // the fb_rewarded_ads string and loaded with a RewardedAdListener; otherwise
            // RewardedAdHelper.loadAd is used.
            if (MainMyApplication.fbRewardedAds) {

                if (RewardedAdHelper.rewardedVideoAd != null) {
                    RewardedAdHelper.rewardedVideoAd.destroy();
                    RewardedAdHelper.rewardedVideoAd = null;
                }
                RewardedAdHelper.rewardedVideoAd =
                        new RewardedVideoAd(this, getString(R.string.fb_rewarded_ads));
                RewardedAdListener rewardedAdListener = new RewardedAdListener(this);
                // Load the ad and set the ad listener.
                RewardedAdHelper.rewardedVideoAd.loadAd(RewardedAdHelper.rewardedVideoAd.buildLoadAdConfig().withAdListener(rewardedAdListener).build());
            }
            else {
                RewardedAdHelper.loadAd(this);
            }
        }
    }

    /**
     * Decodes both level images away from the main thread and returns them as a pair of the
     * original bitmap and the colored one wrapped in ColoredBitmapWrapper, or null when anything
     * fails; onPostExecute then shows the level or closes the screen.
     */
    public class ImageLoadTask extends AsyncTask<File, Void, Pair<Bitmap, ColoredBitmapWrapper>> {
        /**
         * Gives code holding this task a reference to the outer activity.
         */
        public final MainNumGameActivity activity = MainNumGameActivity.this;

        @Override
        public Pair<Bitmap, ColoredBitmapWrapper> doInBackground(File... files) {
            Pair<Bitmap, ColoredBitmapWrapper> pair = null;
            // try-with-resources closes both streams; a missing file throws FileNotFoundException,
            // which the IOException catch takes, so the pair stays null.
            try (FileInputStream originalStream = new FileInputStream(files[0]);
                 FileInputStream coloredStream = new FileInputStream(files[1])) {
                Bitmap originalBitmap = BitmapFactory.decodeStream(originalStream);
                Bitmap coloredBitmap = BitmapFactory.decodeStream(coloredStream);
                // Both images must decode; a null bitmap from an unreadable file leaves the pair
                // null.
                if (!(originalBitmap == null || coloredBitmap == null)) {
                    pair = Pair.create(originalBitmap, new ColoredBitmapWrapper(coloredBitmap));
                }
            } catch (IOException e) {

            } catch (OutOfMemoryError error) {
                // On running out of memory the error view with its restart and retry buttons is
                // shown; if that fails, a toast is attempted and the whole app is restarted.
                try {
                    if (memoryErrorView.getVisibility() == View.GONE) {
                        memoryErrorView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    try {
                        Toast.makeText(MainNumGameActivity.this, "OutofMemory , allocating memory...", Toast.LENGTH_SHORT).show();
                    } catch (RuntimeException toastError) {
                        toastError.printStackTrace();
                    }
                    restartApp(MainNumGameActivity.this);
                }
            }

            // Null whenever a file was missing, unreadable or memory ran out, which onPostExecute
            // turns into closing the activity.
            return pair;
        }

        @Override
        public void onPostExecute(Pair<Bitmap, ColoredBitmapWrapper> result) {
            // Nothing is done when the user has already left, for example after onBackPressed.
            if (!MainNumGameActivity.this.isFinishing()) {
                // Null or a pair with a missing half both end the level screen; only a full pair
                // goes on to the board.
                if (result == null) {
                    MainNumGameActivity.closeActivity(MainNumGameActivity.this);
                } else if (result.first == null || result.second == null) {
                    finish();
                } else {
                    loadingView.setVisibility(View.GONE);
                    try {

                        // loadLevel must run first, because setupColorList reads the colors and
                        // the progress counters come from the loaded level.
                        gamePlayView.loadLevel(level, result.first, result.second);
                        MainNumGameActivity.setupColorList(MainNumGameActivity.this);
                        int totalProgress = gamePlayView.getTotalProgressCounter();
                        // The bar's maximum is the level's total count and its value the part
                        // already done, so a resumed level shows its earlier progress.
                        progressBar.setMax(totalProgress);
                        progressBar.setProgress(gamePlayView.getProgressCounter());
                        gamePlayView.invalidate();
                        hintTimer = new Timer();
                        // The first run is 60 s after loading, then every 60 s. onBackPressed
                        // and onDestroy cancel this timer.
                        hintTimer.scheduleAtFixedRate(new LinearTimerTask(this), 60000, 60000);
                        // onPostExecute runs on the main thread, so runOnUiThread executes the
                        // runnable straight away.
                        MainNumGameActivity.this.runOnUiThread(new PurchaseInterstitialRunnable(this));

                    } catch (OutOfMemoryError error) {
                        try {
                            if (memoryErrorView.getVisibility() == View.GONE) {
                                memoryErrorView.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            Toast.makeText(MainNumGameActivity.this, "OutofMemory , allocating memory...", Toast.LENGTH_SHORT).show();
                            restartApp(MainNumGameActivity.this);
                        }
                    }

                }
            }
        }
    }

    /**
     * Called from onRewardGranted after a timer hint is used, so the timer is hidden until it runs
     * out again.
     */
    public void resetHintTimer() {
        // Put the timer back to its initial state; it throws unless the timer has finished.
        this.linearTimer.resetTimer();
        // hintReady is cleared and the layout hidden.
        this.hintReady = false;
        this.hintTimerLayout.setVisibility(View.GONE);
    }

    /**
     * Kept as a field so the same instance can be posted here and removed in onBackPressed.
     */
    public Runnable enableHintRunnable = new Runnable() {
        @Override
        public void run() {
            MainNumGameActivity.this.hintEnabled = true;
        }
    };

    /**
     * After 20 seconds enableHintRunnable sets hintEnabled; calling this twice posts two runs.
     */
    public void scheduleHintEnable() {
        this.hintHandler.postDelayed(this.enableHintRunnable, 20000);
    }

    /**
     * Field initialisers run before onCreate, so both listeners exist when the board and the color
     * adapter are set up; setupColorList attaches colorSelectCallback to the adapter.
     */
    public ColorListAdapter.ColorSelectCallback colorSelectCallback = new NumGameActivityHost(this);
    public CL_GamePlayView.OnColorFinishedListener colorFinishedListener = new GameActivityColorListener(this);

    /** Gives the board the game activity, whose progress and palette a fill updates. */
    public static class GameActivityColorListener implements CL_GamePlayView.OnColorFinishedListener {
        /**
         * The activity whose palette and progress the board's listener updates.
         */
        public final MainNumGameActivity activity;

        public GameActivityColorListener(MainNumGameActivity activity) {
            this.activity = activity;
        }
    }


    /**
     * Only rows currently attached to the RecyclerView are updated, e.g. 6 visible of 20 colors
     * gives 6 calls; rows bound later get their state from the adapter.
     */
    public static void updateVisibleColorProgress(MainNumGameActivity mainNumGameActivity, int color, Pair progressPair) {
        int n = mainNumGameActivity.colorList.getChildCount();
        for (int i = 0; i < n; i++) {
            ((ColorListAdapter.ColorViewHolder) mainNumGameActivity.colorList.getChildViewHolder(mainNumGameActivity.colorList.getChildAt(i))).updateProgress(color, progressPair);
        }
    }

    /**
     * Builds the horizontal palette from the board's colors and finishes the activity when there
     * are none.
     */
    public static void setupColorList(MainNumGameActivity mainNumGameActivity) {
        List colors = mainNumGameActivity.gamePlayView.getColors();
        if (colors == null || colors.isEmpty()) {
            mainNumGameActivity.finish();
            return;
        }
        ColorListAdapter adapter = new ColorListAdapter(colors, mainNumGameActivity);
        adapter.clickCallback = mainNumGameActivity.colorSelectCallback;
        mainNumGameActivity.colorList.setItemAnimator(new ColorItemAnimator());
        mainNumGameActivity.colorList.setLayoutManager(new LinearLayoutManager(mainNumGameActivity, LinearLayoutManager.HORIZONTAL, false));
        mainNumGameActivity.colorList.setAdapter(adapter);
        // Move finished colors to the end of the list
        int size = colors.size();
        // Finished colors are collected, removed and appended at the end, keeping the order within
        // each group; e.g. [A done, B, C done, D] becomes [B, D, A, C].
        List finishedColors = new ArrayList();
        for (int i = 0; i < size; i++) {
            M_ColorItem colorItem = (M_ColorItem) colors.get(i);
            if (colorItem.isFinished()) {
                finishedColors.add(colorItem);
            }
        }
        colors.removeAll(finishedColors);
        colors.addAll(colors.size(), finishedColors);
        Log.e("size", colors.size() + "::");
        // The adapter is given the reordered list and refreshed so the new order is drawn.
        adapter.colors = colors;
        adapter.notifyDataSetChanged();
    }

    /**
     * Taps before the timer has finished are ignored; afterwards the ad is shown with hintMode 2.
     */
    public void onTimerHint(View view) {
        if (this.hintReady) {

            this.hintMode = 2;
            RewardedAdHelper.showAd(this);
        }
    }

    /**
     * Spends one stored hint by animating the board to the first area that is still uncolored;
     * with no stored hints it sets hintMode 1 and shows a rewarded ad instead, then refreshes the
     * hint label.
     */
    public void onUseHint(View view) {
        boolean success = false;
        if (gamePlayView != null) {
            if (ColoringPrefs.getHintCount(gamePlayView.getContext()) > 0) {
                // Zoom to the first area that is still uncolored
                Iterator it = gamePlayView.colorPixelAreas.iterator();
                while (it.hasNext()) {
                    M_ColorPixelArea colorPixelArea = (M_ColorPixelArea) it.next();
                    // Pixels are stored row by row, so the index is y times width plus x; e.g.
                    // width 500 and area (20, 3) give 1520; an area still LTGRAY has not been
                    // painted.
                    if (gamePlayView.pixelColors[(colorPixelArea.getY() * gamePlayView.bitmapWidth) + colorPixelArea.getX()] == Color.LTGRAY) {
                        M_Size startOffset = gamePlayView.offset;
                        float startOffsetX = startOffset.width;
                        float startOffsetY = startOffset.height;
                        float startScale = gamePlayView.scale;
                        // Offset that puts the area's point at the centre of the view; e.g. a 1080
                        // px wide view at scale 2 and x 100 gives 540 - 200 = 340.
                        float endOffsetX = ((float) (gamePlayView.getWidth() / 2)) - (((float) colorPixelArea.getX()) * gamePlayView.scale);
                        float endOffsetY = ((float) (gamePlayView.getHeight() / 2)) - (((float) colorPixelArea.getY()) * gamePlayView.scale);
                        // Scale at which the area's number reaches the board's minimum text size,
                        // with a 0.4 factor, clamped to the board's limits; e.g. minTextSize 12
                        // and text size 10 give 12 / 4 = 3.
                        float endScale = gamePlayView.minTextSize / (colorPixelArea.getTextSize() * 0.4f);
                        if (endScale > gamePlayView.maxScale) {
                            endScale = gamePlayView.maxScale;
                        } else if (endScale < gamePlayView.minScale) {
                            endScale = gamePlayView.minScale;
                        }
                        // Turned into a factor relative to the current scale; e.g. a target of 3
                        // from scale 1.5 gives 2.
                        endScale /= startScale;
                        float dx = endOffsetX - startOffsetX;
                        float dy = endOffsetY - startOffsetY;
                        // Pans at 4000 px per second, capped at 500 ms; e.g. dx 300 and dy 400
                        // travel 500 px in 125 ms, while a zoom above 1.05 always takes 500 ms.
                        long duration = Math.min(500, (long) ((Math.sqrt((double) ((dy * dy) + (dx * dx))) / 4000.0d) * 1000.0d));
                        if (endScale > 1.05f) {
                            duration = 500;
                        }
                        ValueAnimator animation = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f}).setDuration(duration);
                        animation.addUpdateListener(new GamePlayZoomListener(gamePlayView, startOffsetX, endOffsetX, startOffsetY, endOffsetY, endScale, startScale));
                        animation.addListener(gamePlayView.new AnimationEndListener());
                        animation.setInterpolator(new LinearInterpolator());
                        animation.start();
                        // Marks the board as animating; the AnimationEndListener added above is
                        // attached to the end of this animation.
                        gamePlayView.animating = true;
                        Context context = gamePlayView.getContext();
                        // The stored count under no_of_hint drops by one only when an area is
                        // found, and only while it is above zero.
                        if (ColoringPrefs.getHintCount(context) > 0) {
                            SharedPreferences.Editor editor = context.getSharedPreferences("coloring_book_prefs", Context.MODE_PRIVATE).edit();
                            editor.putInt("no_of_hint", ColoringPrefs.getHintCount(context) - 1);
                            editor.apply();
                        }
                        break;
                    }
                }
                // Set whenever a stored hint existed, even if no gray area remained; in that case
                // no hint is spent and no ad is shown.
                success = true;
            }
            if (!success) {
                this.hintMode = 1;

                RewardedAdHelper.showAd(this);
            }
        }
        // The label is refreshed after every tap, showing "AD" once the count reaches zero.
        if (ColoringPrefs.getHintCount(this) == 0) {
            this.hintText.setText("AD");
        } else {
            this.hintText.setText(String.valueOf(ColoringPrefs.getHintCount(this)));
        }
    }

    /**
     * Fits the whole picture back on screen and redraws the board.
     */
    public void onZoomOut(View view) {
        if (gamePlayView != null) {
            gamePlayView.fitToScreen();
            gamePlayView.invalidate();
        }
    }

    /** The rewarded ad was watched: one hint per hint icon that flies to the button (hintMode of them). */
    public void grantReward() {
        // Copies hintMode into pendingHints, the number of hints the finished ad earned.
        this.pendingHints = this.hintMode;
    }

    /** Flies the earned hints to the button, which stores them; a timer hint also hides the used timer. */
    public void onRewardGranted() {
        // Starts the hint animation toward the button, and for a timer hint also resets and hides
        // the timer.
        startHintPreview();
        if (this.hintMode == 2) {
            resetHintTimer();
        }
    }

    /** The free-hint timer ran out: a tap on it now offers the hint. */
    @Override
    public void animationComplete() {
        // From here on onTimerHint accepts a tap and shows the ad.
        this.hintReady = true;
    }

    /**
     * Required by LinearTimer.TimerListener; tick updates are not used here.
     */
    @Override
    public void timerTick(long tickUpdateInMillis) {
    }

    /**
     * Required by LinearTimer.TimerListener; resetHintTimer itself clears the state.
     */
    @Override
    public void onTimerReset() {
    }
}
