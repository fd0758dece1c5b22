/*
 * Drives, under Robolectric, the home activity's Polyart tab and the libGDX colouring game it
 * launches, checking the picture list, coin unlocking, placing, hints, finishing, saving, replays
 * and video sharing. Setup fixes the device's state, clears statics left by an earlier test's
 * application, and waits for the tab's first two cards. Tests tap a card to get the painter
 * intent, and play() launches the game from it and waits for the colouring screen. The label,
 * piece, tap and drop helpers then work on the shared game and screen fields, so play() must run
 * before any of them. Touch points are found by turning stage or camera coordinates into screen
 * pixels, and the progress text is read by swapping in a font that records what it draws.
 */
package paint.by.number.color.coloring.book.polyart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.facebook.FacebookActivity;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import gdxhost.GdxDriver;
import paint.by.number.color.coloring.book.BackendRule;
import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.activity.HomeScreenTest;
import paint.by.number.color.coloring.book.activity.MainActivity;
import paint.by.number.color.coloring.book.manager.CreditsManager;
import paint.by.number.color.coloring.book.polyart.assets.CL_Paths;
import paint.by.number.color.coloring.book.polyart.screens.ColoringScreenAbstract;
import paint.by.number.color.coloring.book.polyart.ui.UI_ModifiedLabel;

/** The Polyart jobs: the tab's grid, unlocking, and the libGDX game in its host (gdxhost.GdxDriver). */
@RunWith(RobolectricTestRunner.class)
public class PolyartGameTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private ActivityController<MainActivity> homeController;
    private MainActivity home;
    private PolyartFragment poly;
    private GdxDriver<PolyAndiLauncher> game;
    private ColoringScreenAbstract screen;
    /**
     * A one-slot array so the anonymous font below can write to it; it keeps the last progress
     * text drawn, trimmed, such as "25.0%".
     */
    private final String[] progressShown = new String[1];

    @Before
    public void openThePolyartTab() throws Exception {
        // the device: a 64-bit ARM phone (on Robolectric's armeabi-v7a FFmpegAndroid loads its own ARM JNI library, which
        // no JVM can), with free storage, a media player that plays the game's sounds
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "arm64-v8a");
        // Of 100000 blocks, 50000 are free and 50000 available to the app.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // Every source reports a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        HomeScreenTest.createPicassoProvider();
        // Set before the activity is built; opening the locked card must leave 400 after its
        // 200-coin price, so a fresh manager starts at 600.
        CreditsManager.instance = new CreditsManager(); // a fresh install's coins, nothing unlocked
        homeController = Robolectric.buildActivity(MainActivity.class).setup();
        home = homeController.get();
        // a device has one application per process, Robolectric one per test: the statics made from an earlier test's
        // application are made anew (FFmpegAndroid's instance, FileProvider's roots) or get this test's store (the game's
        // Const.prefs)
        ReflectionHelpers.setStaticField(FFmpeg.class, "instance", null);
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // Gdx.app is only set once an earlier test has run the game; Const.prefs then still holds
        // that test's store and is pointed at this test's SharedPreferences through its private
        // field.
        if (Gdx.app != null) {
            Field prefs = AndroidPreferences.class.getDeclaredField("sharedPrefs");
            prefs.setAccessible(true);
            prefs.set(Const.prefs, home.getSharedPreferences("poly-art-prefs", Context.MODE_PRIVATE));
        }
        // The cast relies on page 1 of the home's pager being the Polyart fragment.
        poly = (PolyartFragment) ((MainActivity.TitledPagerAdapter) home.viewPager.getAdapter()).getItem(1);
        // Waits for the adapter and for card 1 to be laid out, so every test can tap card 0 or 1
        // at once.
        BackendRule.await(() -> poly.coloringsAdapter != null && card(1) != null);
    }

    @After
    public void closeTheHome() {
        // One test destroys the home itself, so the home is destroyed here only if it is still
        // alive.
        if (!home.isDestroyed()) homeController.destroy();
    }

    /**
     * Gives null for a position the layout manager has not laid out.
     */
    private View card(int position) {
        return poly.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Idles the backend work the click starts, then takes the activity it started, or null if
     * none.
     */
    private Intent tapCard(int position) {
        card(position).performClick();
        BackendRule.idle();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Starts the game as the intent asks and draws frames until the colouring screen shows. */
    private void play(Intent painter) {
        game = GdxDriver.launch(PolyAndiLauncher.class, painter);
        PolyLauncher launcher = (PolyLauncher) game.activity().getApplicationListener();
        until(() -> launcher.getScreen() instanceof ColoringScreenAbstract);
        screen = (ColoringScreenAbstract) launcher.getScreen();
        // Swapped on the GL thread because a new BitmapFont loads its glyph texture, which needs
        // the GL context.
        game.onGl(() -> screen.bf_loadProgress = new BitmapFont() {
            @Override
            public GlyphLayout draw(Batch batch, CharSequence text, float x, float y) {
                progressShown[0] = text.toString().trim();
                return super.draw(batch, text, x, y);
            }
        });
        // Two frames, so the progress has been drawn at least once before a test reads
        // progressShown.
        game.frames(2);
    }

    private void until(BooleanSupplier condition) {
        // A 20-second deadline; each failed check draws one frame, so the game moves on while
        // waiting, and a condition that never holds fails with "timed out".
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            game.frames(1);
        }
    }

    private UI_ModifiedLabel label(int number) {
        // Numbers start at 1 and the list at 0, so label(1) is artLabels.get(0).
        return screen.artLabels.get(number - 1);
    }

    private PolyTriangleActor piece(int number) {
        // Every child of the strip is cast to PolyTriangleActor; a piece that has been placed is
        // gone from the strip, so null is returned for it.
        for (Actor a : screen.horizontalGroup.getChildren()) {
            if (((PolyTriangleActor) a).getText().toString().equals(String.valueOf(number))) return (PolyTriangleActor) a;
        }
        return null;
    }

    /** Screen point of a UI actor's centre (the strip and buttons are on the fixed 720x1280 stage). */
    private Vector2 onScreen(Actor a) {
        Vector2 p = screen.stage.stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
        // x is kept two pixels inside the right edge so a piece half off the strip is still
        // touched on screen; on a 720-wide screen a centre at 750 becomes 718.
        return p.set(Math.min(p.x, Gdx.graphics.getWidth() - 2), p.y);
    }

    private void tap(Actor a) {
        Vector2 p = onScreen(a);
        game.tap(p.x, p.y);
    }

    /** Swipes the piece up to arm the drag (the strip wants a quick upward move), then drags it onto the label. */
    private void drop(int number, Label target) {
        Vector2 p = onScreen(piece(number));
        // Converts the 1280-unit stage height to pixels: on a 1920-pixel screen unit is 1.5, so
        // the 160-unit swipe is 240 pixels.
        float unit = Gdx.graphics.getHeight() / 1280f;
        // Down, a short 20-unit move, then a further move to 160 units up and a release: the quick
        // upward swipe that arms the drag.
        game.touch(ACTION_DOWN, p.x, p.y).touch(ACTION_MOVE, p.x, p.y - 20 * unit).touch(ACTION_MOVE, p.x, p.y - 160 * unit).touch(ACTION_UP, p.x, p.y - 160 * unit);
        // The swipe can move the piece, so its point is read again before the drag.
        p = onScreen(piece(number));
        // The label's centre is in the art's world, so the ortho camera projects it to screen
        // pixels with y pointing up.
        Vector3 at = screen.orthoCamera.project(new Vector3(target.getX() + target.getPrefWidth() / 2, target.getY() + target.getPrefHeight() / 2, 0));
        // Touch y points down: on a 1280-pixel screen a projected y of 1000 is touched at 280.
        float y = Gdx.graphics.getHeight() - at.y;
        // The drag ends with two frames so the drop's outcome is applied before the test asserts.
        game.touch(ACTION_DOWN, p.x, p.y).touch(ACTION_MOVE, at.x, y).touch(ACTION_MOVE, at.x, y + 1).touch(ACTION_UP, at.x, y + 1).frames(2);
    }

    private static File external(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    @Test
    public void polyartTabListsTheBackendsPictures() throws Exception {
        String base = "http://127.0.0.1:" + System.getProperty("backend.port") + "/poly/";
        // Two pictures: card 0 is cat.png and card 1 is fish.png, which the later tests rely on.
        assertEquals(2, poly.coloringsAdapter.getItemCount());
        assertEquals(List.of(base + "cat.png", base + "fish.png"), poly.urls);
        assertEquals(View.GONE, poly.progressBar.getVisibility()); // the loading spinner goes
        // the list is kept for the game, which reads its pictures from it
        String list = Files.readString(external("Android/data/paint.by.number.color.coloring.book/files/.savedWorks/list.json").toPath());
        assertTrue(list.contains(base + "cat.json") && list.contains(base + "fish.json"));
    }

    @Test
    public void openingALockedPictureSpendsTwoHundredCoinsAndStartsThePainter() {
        // Card 1, the fish, is locked on a fresh install; the tap spends 200 of the 600 coins,
        // records the unlock key poly_1 and sets the static position to 1.
        Intent painter = tapCard(1);
        assertEquals(PolyAndiLauncher.class.getName(), painter.getComponent().getClassName());
        assertEquals("Painter", painter.getStringExtra("Screen"));
        assertEquals(400, CreditsManager.instance.getCredits());
        assertTrue(CreditsManager.instance.isUnlocked("poly_1"));
        assertEquals(1, PolyartFragment.position);
    }

    @Test
    public void theGameDownloadsThePictureAndShowsOneNumberPerTriangle() {
        play(tapCard(1));
        // The game keeps its downloads under the free.games.freegames folder, not the home app's.
        assertTrue(external("Android/data/free.games.freegames/files/.downloaded/fish.json").exists());
        assertTrue(external("Android/data/free.games.freegames/files/.downloaded/fish.png").exists());
        assertEquals("fish", new File(screen.polyData.getArt_image_path()).getName().replace(".png", ""));
        assertEquals(4, screen.artLabels.size());
        for (int n = 1; n <= 4; n++) {
            Label label = label(n);
            assertEquals(String.valueOf(n), label.getText().toString());
            // each number sits on its triangle's centre (the data's y points down, the art's up)
            float cx = screen.loadedPolyArtData.getTriangleData().get(n - 1).getCenterPoint().getX();
            // The data's y counts down from the top of the 1280-high art and the labels' y counts
            // up, so a centre at data y 279 lands at 1000.
            float cy = 1279 - screen.loadedPolyArtData.getTriangleData().get(n - 1).getCenterPoint().getY();
            // A label's centre is its x plus half its preferred width, allowed half a unit off.
            assertEquals(cx, label.getX() + label.getPrefWidth() / 2, 0.5f);
            assertEquals(cy, label.getY() + label.getPrefHeight() / 2, 0.5f);
            assertTrue(piece(n).isVisible());
        }
        // None of the four triangles is placed yet.
        assertEquals("0.0%", progressShown[0]);
    }

    @Test
    public void aColourDroppedOnItsTriangleIsPlacedAndAWrongOneIsRefused() {
        // Card 0, the cat, needs no coins.
        play(tapCard(0));
        // Piece 2 on label 4 is refused: nothing is marked placed, the piece goes back to the
        // strip's second slot and progress stays at 0.
        drop(2, label(4));
        assertArrayEquals(new boolean[] {false, false, false, false}, screen.placedArt);
        assertEquals(piece(2), screen.horizontalGroup.getChildren().get(1));
        assertEquals("0.0%", progressShown[0]);

        // On its own label it is placed: placedArt[1] is set, the label is disabled, the piece
        // leaves the strip, and 1 of 4 gives 25.0%.
        drop(2, label(2));
        assertArrayEquals(new boolean[] {false, true, false, false}, screen.placedArt);
        assertFalse(label(2).isEnabled());
        assertNull(piece(2));
        assertEquals("25.0%", progressShown[0]);
    }

    @Test
    public void aHintCentresTheFirstUnplacedTriangle() {
        play(tapCard(0));
        // With triangle 1 placed, triangle 2 is the first unplaced one.
        drop(1, label(1));
        tap(screen.btnHint);
        // One hint spent, from 10 to 9.
        assertEquals(9, screen.remainHints);
        assertEquals(label(2), screen.nearestLabel);
        // The camera is set on the label's x and y, its corner rather than its centre.
        assertEquals(label(2).getX(), screen.orthoCamera.position.x, 0.01f);
        assertEquals(label(2).getY(), screen.orthoCamera.position.y, 0.01f);
        assertEquals(piece(2), screen.animationHintArt); // its piece pulses
    }

    @Test
    public void aHintWithNoneLeftWhoseAdCannotShowSaysSo() {
        play(tapCard(0));
        // The rewarded ad is replaced by a proxy whose show throws; every other call returns null.
        PolyartFragment.polyArtAds.rewardedVideoAd = (RewardedVideoAd) Proxy.newProxyInstance(RewardedVideoAd.class.getClassLoader(),
                new Class<?>[] {RewardedVideoAd.class}, (proxy, method, args) -> {
                    if (method.getName().equals("show")) throw new IllegalStateException("no ad");
                    return null;
                });
        // Set on the GL thread so it does not race the render loop; with no hints left the button
        // turns to the ad.
        game.onGl(() -> screen.remainHints = 0);
        tap(screen.btnHint);
        // One more frame, so the toast is shown before it is read.
        game.frames(1);
        assertEquals("No ads", ShadowToast.getTextOfLatestToast());
        // The failed ad grants no hint.
        assertEquals(0, screen.remainHints);
    }

    @Test
    public void pausingWaitsOnlyForQueuedFramesAndResumingMakesANewFramePool() {
        play(tapCard(0));
        long start = System.currentTimeMillis();
        // The pause is called while frames are being drawn, and must come back within five
        // seconds.
        game.whileRendering(() -> InstrumentationRegistry.getInstrumentation().callActivityOnPause(game.activity()));
        assertTrue(System.currentTimeMillis() - start < 5000);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(game.activity());
        game.frames(2);
        // After the resume the screen's frame executor is a new pool, not the one the pause shut
        // down.
        assertFalse(screen.executor.isShutdown());
    }

    private void finishThePicture() {
        play(tapCard(0));
        // Each piece goes on its own label, in order; the 30 frames let the finishing effects run.
        for (int n = 1; n <= 4; n++) drop(n, label(n));
        game.frames(30);
    }

    @Test
    public void placingTheLastTriangleShowsTheFinishDialogAndSavesTheWork() {
        finishThePicture();
        assertTrue(screen.artFinishedDialog.isVisible());
        assertFalse(screen.artsScroll.isVisible());
        assertEquals("100.0%", progressShown[0]);
        // Finishing vibrates for 50 ms.
        assertEquals(50, shadowOf((Vibrator) game.activity().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // The dialog's first ImageButton, found depth first, is its OK, which saves the work.
        tap(find(screen.artFinishedDialog, a -> a instanceof ImageButton));
        File gallery = external("Android/data/paint.by.number.color.coloring.book/files/gallery");
        // The save runs while frames are drawn, so the wait keeps rendering until the data file
        // exists.
        until(() -> new File(gallery, "1_data.json").exists());
        assertTrue(new File(gallery, "1_picture.png").length() > 0);
        assertTrue(screen.showAnim); // the replay of the placements starts
    }

    @Test
    public void backClosesTheFinishDialogThenLeavesAndThePictureOpenedAgainReplaysToItsShareBar() {
        finishThePicture();
        // The first back closes the dialog and shows a table with a "Saving....." label.
        game.key(KeyEvent.KEYCODE_BACK);
        Table toast = (Table) find(screen.stage.getRoot(), a -> a instanceof Label && ((Label) a).getText().toString().equals("Saving.....")).getParent();
        // Taken before the toast leaves the stage: libGDX sets a disposed texture's handle to 0,
        // which the check below uses.
        Texture background = ((TextureRegionDrawable) toast.getBackground()).getRegion().getTexture();
        until(() -> toast.getStage() == null);
        assertFalse(screen.artFinishedDialog.isVisible());
        assertFalse(game.activity().isFinishing());
        assertEquals(0, background.getTextureObjectHandle());

        // left without the dialog's OK, so no gallery picture: the replay ends with the share bar all the same
        game.key(KeyEvent.KEYCODE_BACK);
        until(() -> game.activity().isFinishing());
        game.finish();
        play(tapCard(0));
        // The reopened finished picture replays and ends with the share bar shown.
        until(() -> screen.bottomBar.isVisible());
        assertFalse(external("Android/data/paint.by.number.color.coloring.book/files/gallery/1_picture.png").exists());
    }

    @Test
    public void anUnfinishedPictureIsListedAndReopensWithItsPlacedTriangles() {
        play(tapCard(0));
        drop(3, label(3));
        game.key(KeyEvent.KEYCODE_BACK); // saves and leaves
        until(() -> game.activity().isFinishing());
        game.finish();
        // Pausing and resuming the home makes card 0 show the saved progress, 1 of 4 triangles.
        homeController.pause().resume();
        BackendRule.await(() -> "25.0%".equals(((TextView) card(0).findViewById(R.id.per_lebel)).getText().toString()));

        RecyclerView unfinished = inProgress();
        assertEquals(1, unfinished.getAdapter().getItemCount());
        View tile = unfinished.getLayoutManager().findViewByPosition(0);
        assertEquals("25.0%", ((TextView) tile.findViewById(R.id.txt_percentage)).getText().toString());
        tile.performClick();
        Intent[] painter = new Intent[1];
        // The start can come after the backend answers, so the test polls for it.
        BackendRule.await(() -> (painter[0] = shadowOf(home).getNextStartedActivity()) != null);
        play(painter[0]);
        assertEquals("cat.png", new File(screen.polyData.getArt_image_path()).getName());
        assertArrayEquals(new boolean[] {false, false, true, false}, screen.placedArt);
        assertFalse(label(3).isEnabled());
        assertNull(piece(3));
        // Three of the four pieces are left in the strip.
        assertEquals(3, screen.horizontalGroup.getChildren().size);
    }

    /** My Works, In progress: its list. */
    private RecyclerView inProgress() {
        // Opens My Works and turns to its second page, In progress, idling before the list is
        // read.
        home.findViewById(R.id.llWorks).performClick();
        ViewPager works = home.findViewById(R.id.viewpager_mygallary);
        works.setCurrentItem(1);
        BackendRule.idle();
        return ((View) works.getChildAt(1)).findViewById(R.id.ppublish_list);
    }

    /** The thumbnail the game saves for an unfinished cat. */
    private static void savedCatThumbnail() throws Exception {
        // An empty PNG under the game's save path is enough for In progress to list a cat work.
        Files.createDirectories(external(CL_Paths.art_save_path).toPath());
        Files.write(external(CL_Paths.art_save_path + "cat_thumb.png").toPath(), new byte[0]);
    }

    @Test
    public void inProgressListsASavedWorkWhenTheNumberExportFolderIsNoFolder() throws Exception {
        // A file named MyColorByNumber takes the place where the folder would be.
        Files.write(external("MyColorByNumber").toPath(), new byte[0]); // a file (any app's) where the folder would be
        savedCatThumbnail();
        assertEquals(1, inProgress().getAdapter().getItemCount());
    }

    @Test
    public void leavingBeforeTheBackendAnswersCrashesNothing() throws Exception {
        savedCatThumbnail();
        View tile = inProgress().getLayoutManager().findViewByPosition(0);
        // an exception on a reply's thread (OkHttp's) ends the app on a device
        Throwable[] thrown = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on any thread are caught here, and the old handler is put back in
        // finally so it outlives this test.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown[0] = e);
        try {
            synchronized (backend.server) { // the stand-in serves one request at a time: none until the user has left
                tile.performClick(); // In progress asks the picture's key
                ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(poly.refreshLayout, "mListener")).onRefresh();
                // The home is gone before the server lock is freed, so both replies reach a
                // destroyed activity.
                homeController.pause().stop().destroy();
            }
            // the replies come at once now: two seconds with none thrown is none
            for (long end = System.currentTimeMillis() + 2000; thrown[0] == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertNull(thrown[0]);
    }

    @Test
    public void theEmptyScreenOpensThePictureWithNoLoadingPicture() {
        // The Empty screen is asked for instead of Painter.
        play(tapCard(0).putExtra("Screen", "Empty"));
        assertTrue(game.activity().noAdsLaunched);
    }

    @Test
    public void withNoNetworkTheGameSaysSoAndLeavesInsteadOfStayingBlank() {
        // Card 0 is opened once so it becomes a saved work; card 1 is still a first opening.
        play(tapCard(0)); // the first opening saves the work: the next one fetches its missing files
        game.finish();
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        // Kept so the network can be put back for the next card's tap.
        NetworkInfo mobile = connectivity.getActiveNetworkInfo();
        for (int card : new int[] {0, 1}) { // a saved work, a first opening
            Intent painter = tapCard(card);
            // The network drops only after the tap, so just the game finds none.
            network.setActiveNetworkInfo(null); // the mobile network drops (wifi is off)
            network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
            game = GdxDriver.launch(PolyAndiLauncher.class, painter);
            // The game finishes itself with a toast.
            until(() -> game.activity().isFinishing());
            assertEquals("Error. Check internet connection", ShadowToast.getTextOfLatestToast());
            game.finish();
            network.setActiveNetworkInfo(mobile);
            network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        }
    }

    @Test
    public void sharingAsVideoSendsAnMp4OfTheReplayAndFacebookTakesIt() throws Exception {
        finishThePicture();
        // OK saves the work and starts the replay; the 30 frames after the share bar shows let the
        // replay's frames be written as shot_ PNGs.
        tap(find(screen.artFinishedDialog, a -> a instanceof ImageButton));
        until(() -> screen.bottomBar.isVisible());
        game.frames(30);
        File[] frames = external("ColoringPolyArt/.frames").listFiles((dir, name) -> name.startsWith("shot_"));
        // A PNG's width and height are big-endian ints at bytes 16 and 20 of its header.
        ByteBuffer png = ByteBuffer.wrap(Files.readAllBytes(frames[0].toPath()));
        // More gives a chooser wrapping the ACTION_SEND with the video.
        Intent chooser = share("More");
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        byte[] video;
        try (InputStream in = game.activity().getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            video = in.readAllBytes();
        }
        // an MP4 whose one sample entry is H.264 (avc1) at the frames' size (a PNG's width and height at 16 and 20),
        // with a sample per frame
        assertEquals("ftyp", new String(video, 4, 4, StandardCharsets.US_ASCII));
        ByteBuffer mp4 = ByteBuffer.wrap(video);
        // The width and height of an avc1 sample entry lie 28 and 30 bytes after its type name.
        int avc1 = indexOf(video, "avc1", indexOf(video, "stsd", 0));
        assertEquals(png.getInt(16), mp4.getShort(avc1 + 28));
        assertEquals(png.getInt(20), mp4.getShort(avc1 + 30));
        // In stsz the sample count lies 12 bytes after the box's type name, past version, flags
        // and the fixed sample size.
        assertEquals(frames.length, mp4.getInt(indexOf(video, "stsz", 0) + 12));

        // no Facebook app here: the SDK's share dialog answers through its own activity
        assertEquals(FacebookActivity.class.getName(), share("Facebook").getComponent().getClassName());
    }

    @Test
    public void theReplayFreesTheTexturesItMakesAndAShareIconStartsOneVideo() {
        finishThePicture();
        int[] textures = new int[1];
        GL20 gl = Gdx.gl20;
        // Each call goes on to the real GL; glGenTexture adds one and glDeleteTexture takes one
        // away, so 0 at the end means every texture made during the replay was deleted.
        GL20 counting = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> {
            textures[0] += method.getName().equals("glGenTexture") ? 1 : method.getName().equals("glDeleteTexture") ? -1 : 0;
            return method.invoke(gl, args);
        });
        // Both fields are swapped, on the GL thread, since the game may call either.
        game.onGl(() -> Gdx.gl = Gdx.gl20 = counting);
        tap(find(screen.artFinishedDialog, a -> a instanceof ImageButton));
        until(() -> screen.bottomBar.isVisible());
        game.frames(30);
        game.onGl(() -> Gdx.gl = Gdx.gl20 = gl);
        assertEquals(0, textures[0]);

        // the video thread, as one that counts its tasks
        ThreadPoolExecutor video = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        screen.executorVideo = video;
        // The More label's parent group also holds its icon, which is tapped instead of the label.
        Group more = find(screen.bottomBar, a -> a instanceof Label && ((Label) a).getText().toString().equals("More")).getParent();
        tap(find(more, a -> a instanceof ImageButton));
        until(() -> shadowOf(game.activity()).getNextStartedActivity() != null);
        // One tap on the icon queues just one video task.
        assertEquals(1, video.getTaskCount());
    }

    /** Taps a share button of the bottom bar and waits for the activity that the encoded video starts. */
    private Intent share(String button) {
        // Taps the label itself, unlike the icon in the test above.
        tap(find(screen.bottomBar, a -> a instanceof Label && ((Label) a).getText().toString().equals(button)));
        Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(game.activity()).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Scans byte by byte from from for the first match of the ASCII word, failing the test when
     * there is none.
     */
    private static int indexOf(byte[] data, String word, int from) {
        byte[] wanted = word.getBytes(StandardCharsets.US_ASCII);
        for (int i = from; i <= data.length - wanted.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(data, i, i + wanted.length), wanted)) return i;
        }
        throw new AssertionError(word + " not found");
    }

    /**
     * Depth first: an actor is tested before its children, the first match wins, and null means
     * none matched.
     */
    private static Actor find(Group group, Predicate<Actor> wanted) {
        for (Actor a : group.getChildren()) {
            if (wanted.test(a)) return a;
            Actor found = a instanceof Group ? find((Group) a, wanted) : null;
            if (found != null) return found;
        }
        return null;
    }
}
