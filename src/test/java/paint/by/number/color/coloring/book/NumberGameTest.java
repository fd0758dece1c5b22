/*
 * Drives the number game screen through Robolectric against the server of the backend rule,
 * covering download, palette, tapping, saving, hints, finishing, sharing, song download and
 * failure paths. Helpers build a level, open the game activity and wait for its board, pick a
 * palette colour, then tap an area at its label point on screen. Tests read the board's pixel
 * array to see what got filled. Each opened controller is kept in `opened` and torn down after the
 * test. Picking must come before tapping, because the first test shows a tap fills only a
 * highlighted area. ColoringPrefs, GameStorage and files in the app's storage carry the game's
 * saved state between the two opens of one test.
 */
package paint.by.number.color.coloring.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import paint.by.number.color.coloring.book.activity.HomeScreenTest;
import paint.by.number.color.coloring.book.activity.LinearTimerTask;
import paint.by.number.color.coloring.book.activity.MainActivity;
import paint.by.number.color.coloring.book.activity.MainNumGameActivity;
import paint.by.number.color.coloring.book.activity.MainShareImageActivity;
import paint.by.number.color.coloring.book.adapter.ColorListAdapter;
import paint.by.number.color.coloring.book.customviews.CL_GamePlayView;
import paint.by.number.color.coloring.book.manager.ColoringPrefs;
import paint.by.number.color.coloring.book.manager.GameStorage;
import paint.by.number.color.coloring.book.model.M_ColorItem;
import paint.by.number.color.coloring.book.model.M_ColorPixelArea;
import paint.by.number.color.coloring.book.model.M_GameLevel;
import paint.by.number.color.coloring.book.model.M_Songdata;
import paint.by.number.color.coloring.book.utils.ColoredBitmapWrapper;

@RunWith(RobolectricTestRunner.class)
public class NumberGameTest {
    /**
     * The colour the board shows at an unpainted area of the picked colour. colourAll and the hint
     * test find tappable areas by this value.
     */
    private static final int HIGHLIGHT = 0xFFCCCCCC;

    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller that open() builds is added here, so leaveTheGames can close each one even
     * when a test fails midway.
     */
    private final List<ActivityController<MainNumGameActivity>> opened = new ArrayList<>();

    @Before
    public void setUpTheHost() {
        // Robolectric's MediaPlayer plays only sources it is told about (here: ten minutes long each)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // Robolectric does not create the manifest's providers; Picasso's gives it its context
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void leaveTheGames() {
        // Runs pause, stop and destroy in lifecycle order. A test that closes a game itself
        // removes its controller first, so it is not destroyed twice.
        for (ActivityController<MainNumGameActivity> game : opened) game.pause().stop().destroy();
    }

    /**
     * Sets category directly on the new level, because the constructor takes only the file name.
     */
    private static M_GameLevel level(String fileName, String category) {
        M_GameLevel level = new M_GameLevel(fileName);
        level.category = category;
        return level;
    }

    private MainNumGameActivity open(M_GameLevel level) {
        // setup() drives the activity through create, start and resume. The intent carries the
        // level, and the last controller added is the one returned.
        opened.add(Robolectric.buildActivity(MainNumGameActivity.class, MainNumGameActivity.createIntent(app, level)).setup());
        return opened.get(opened.size() - 1).get();
    }

    /** Opens the level in the game and waits until its picture is on the board. */
    private MainNumGameActivity play(M_GameLevel level) {
        MainNumGameActivity game = open(level);
        // The level is set on the board only after the picture has been downloaded and read. The
        // idle afterwards lets posted work run before a test reads pixels.
        BackendRule.await(() -> game.gamePlayView.level != null);
        BackendRule.idle();
        return game;
    }

    private static int pixel(CL_GamePlayView board, M_ColorPixelArea area) {
        // pixelColors is row-major, so index = y × width + x. For example, on a 32-wide board the
        // point (8, 2) is index 2 × 32 + 8 = 72. The area's x and y are its label point, which the
        // last test shows lies inside the area.
        return board.pixelColors[area.getY() * board.bitmapWidth + area.getX()];
    }

    /** Taps the palette tile of the colour, which highlights its unpainted areas. */
    private static void pick(MainNumGameActivity game, int color) {
        // Only tiles that are attached as children are searched. A colour whose tile is not laid
        // out ends in the AssertionError below, with the colour shown in hex.
        for (int i = 0; i < game.colorList.getChildCount(); i++) {
            View tile = game.colorList.getChildAt(i);
            if (((ColorListAdapter.ColorViewHolder) game.colorList.getChildViewHolder(tile)).item.getColor() == color) {
                tile.performClick();
                return;
            }
        }
        throw new AssertionError("no tile for colour " + Integer.toHexString(color));
    }

    private static void tap(CL_GamePlayView board, M_ColorPixelArea area) {
        // Maps a bitmap pixel to view coordinates, aiming at the pixel's centre. For example, with
        // offset 10, scale 4 and x 8: 10 + 8.5 × 4 = 44. Only ACTION_DOWN is sent, which the tests
        // show is enough to fill an area.
        float x = board.offset.width + (area.getX() + .5f) * board.scale;
        float y = board.offset.height + (area.getY() + .5f) * board.scale;
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /** Picks each colour in turn and taps every area it highlights. */
    private static void colourAll(MainNumGameActivity game) {
        CL_GamePlayView board = game.gamePlayView;
        // The palette list is copied before any tap, so the loop runs over the colours as they
        // stood at the start.
        for (M_ColorItem item : new ArrayList<>(board.getColors())) {
            pick(game, item.getColor());
            for (M_ColorPixelArea area : board.colorPixelAreas) {
                // After pick, each unpainted area of that colour shows HIGHLIGHT at its label
                // point. Tapping every such area must leave the colour finished.
                if (pixel(board, area) == HIGHLIGHT) tap(board, area);
            }
            assertTrue(item.isFinished());
        }
    }

    /** Waits until the game's picture saves (AsyncTasks, run one after another) are written. */
    private static void awaitSaves() {
        // SERIAL_EXECUTOR runs its tasks one at a time in the order they were submitted. This
        // marker therefore runs only after every AsyncTask queued before it.
        AtomicBoolean saved = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> saved.set(true));
        BackendRule.await(saved::get);
    }

    /** The picture the grid's thumbnail at position shows, or null. */
    private static Bitmap thumbnail(RecyclerView grid, int position) {
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        // Returns null when the row is not bound (for example, off screen) or when it shows
        // something other than a BitmapDrawable, such as a placeholder.
        Drawable shown = holder == null ? null : ((ImageView) holder.itemView.findViewById(R.id.image_view_result)).getDrawable();
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
    }

    /** Waits until the thumbnail shows a picture other than before and returns it. */
    private static Bitmap awaitThumbnail(RecyclerView grid, int position, Bitmap before) {
        BackendRule.await(() -> {
            // Picasso hands decoded pictures over in batches, 200 ms apart on the host's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The comparison is by object identity, so any newly decoded Bitmap counts as a
            // change. Passing null for before accepts the first picture shown.
            return thumbnail(grid, position) != null && thumbnail(grid, position) != before;
        });
        return thumbnail(grid, position);
    }

    @Test
    public void theGameDownloadsThePictureShowsItsPaletteAndATapFillsAndSavesTheArea() {
        M_GameLevel level = level("animals_1", "animals");
        MainNumGameActivity game = play(level);
        // Opening the level writes the coloured picture under the files directory before the board
        // gets its level.
        assertTrue(new File(app.getFilesDir(), "color_images/animals_1.colored.png").exists());
        // picture 1 of the backend: a circle between a top and a bottom area, three colours
        assertEquals(3, game.colorList.getAdapter().getItemCount());
        CL_GamePlayView board = game.gamePlayView;
        int color = board.getColors().get(0).getColor();
        M_ColorPixelArea area = board.colorPixelAreas.stream().filter(a -> a.getColor() == color).findFirst().get();

        // No colour is picked yet, so this tap must leave the area's pixel at 0.
        tap(board, area);
        assertEquals("only a highlighted area is filled", 0, pixel(board, area));
        pick(game, color);
        assertEquals(HIGHLIGHT, pixel(board, area));
        tap(board, area);
        assertEquals(color, pixel(board, area));
        assertEquals(1, board.getProgressCounter());
        // Saved progress is a percentage of the total count. For example, with a total of 3, one
        // filled area saves about 33.33, checked to within 0.01.
        assertEquals(100f / board.getTotalProgressCounter(), GameStorage.instance.getSavedProgress(level), .01f);
        // This save happens asynchronously, so the test waits for the file instead of asserting at
        // once.
        BackendRule.await(() -> new File(app.getFilesDir(), "MyColorByNumber/animals_1").exists());

        // The second play opens the same level in a new activity. The filled pixel and a counter
        // of 1 must come back from what was saved.
        game.finish();
        MainNumGameActivity again = play(level);
        assertEquals(color, pixel(again.gamePlayView, area));
        assertEquals(1, again.gamePlayView.getProgressCounter());
    }

    @Test
    public void aLowResolutionPictureReopensWithItsAreasFilledWhereTheyWereTapped() {
        // commit() writes the flag synchronously, before the game reads it on open. With the flag
        // set, the board is 32 pixels wide.
        ColoringPrefs.getPrefs(app).edit().putBoolean("low_res_version", true).commit();
        M_GameLevel level = level("animals_5", "animals");
        MainNumGameActivity game = play(level);
        CL_GamePlayView board = game.gamePlayView;
        assertEquals(32, board.bitmapWidth);
        // Takes the area whose label point has the largest x + y, that is, the one farthest toward
        // the bottom-right of the picture.
        M_ColorPixelArea area = board.colorPixelAreas.stream().max(Comparator.comparingInt(a -> a.getX() + a.getY())).get();
        pick(game, area.getColor());
        tap(board, area);

        game.finish();
        assertEquals(area.getColor(), pixel(play(level).gamePlayView, area));
    }

    @Test
    public void finishingEveryColourOpensTheShareScreenWithTheSavedPicture() {
        MainNumGameActivity game = play(level("shapes_2", "shapes"));
        colourAll(game);
        // The share screen is started only after a delay. Idling for two seconds on the main
        // looper lets it start and lets the game finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(MainShareImageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(game.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("IsFinishedGame_shapes_2", false));

        // Builds the share screen from the very intent the game started. It must show a 1024-wide
        // picture and point its "path" extra at an existing file.
        MainShareImageActivity share = Robolectric.buildActivity(MainShareImageActivity.class, next).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_color_image)).getDrawable()).getBitmap();
        assertEquals(1024, shown.getWidth());
        assertTrue(new File(next.getStringExtra("path")).exists());
    }

    @Test
    public void aFinishedPictureShowsItsFinishedFileInTheLibrary() {
        MainNumGameActivity game = play(level("shapes_2", "shapes"));
        CL_GamePlayView board = game.gamePlayView;
        M_ColorPixelArea first = board.colorPixelAreas.get(0);
        pick(game, first.getColor());
        tap(board, first);
        // Waits for the begun picture's save to be written before the library reads it.
        awaitSaves();
        // the Library shows the picture begun
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Page 4 is "shapes" (the categories are New, Popular, animals, flowers, shapes). Position
        // 1 there is shapes_2.
        RecyclerView shapes = HomeScreenTest.libraryPage(home.get(), 4);
        Bitmap begun = awaitThumbnail(shapes, 1, null);

        // The home screen is paused while the game finishes the picture. resume() below is what
        // makes it read the files again.
        home.pause();
        colourAll(game);
        awaitSaves();
        home.resume();
        // the finished file is read anew, not the begun picture Picasso kept in memory
        awaitThumbnail(shapes, 1, begun);
        home.pause().stop().destroy();
    }

    @Test
    public void aHintZoomsToAnUnfilledAreaAndUsesOneHint() {
        MainNumGameActivity game = play(level("flowers_1", "flowers"));
        CL_GamePlayView board = game.gamePlayView;
        // Palette entry 1 is picked. The target is the first area it highlights, and the hint must
        // zoom to an area of that colour.
        pick(game, board.getColors().get(1).getColor());
        M_ColorPixelArea target = board.colorPixelAreas.stream().filter(a -> pixel(board, a) == HIGHLIGHT).findFirst().get();
        // the area is off the centre of the board
        assertNotEquals(board.getWidth() / 2f, board.offset.width + target.getX() * board.scale, 1f);

        // The hint starts a zoom animation that is over within one second of main-looper time.
        // Afterwards the target's label point sits at the board's centre on both axes.
        game.findViewById(R.id.btn_hint).performClick();
        assertTrue(board.animating);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(board.animating);
        assertEquals(board.getWidth() / 2f, board.offset.width + target.getX() * board.scale, 1f);
        assertEquals(board.getHeight() / 2f, board.offset.height + target.getY() * board.scale, 1f);
        // One hint is used, leaving 2 in the prefs and on the button label.
        assertEquals(2, ColoringPrefs.getHintCount(game));
        assertEquals("2", ((TextView) game.findViewById(R.id.tv_hint_text)).getText().toString());
    }

    @Test
    public void withNoHintLeftTheHintButtonShowsARewardedAdThatEarnsOne() {
        // Sets the hint count to 0 before any game opens, so the button shows "AD" instead of a
        // number.
        ColoringPrefs.getPrefs(app).edit().putInt("no_of_hint", 0).commit();
        // a game played and left before: the ad must reward the game now on screen
        ActivityController<MainNumGameActivity> left = Robolectric.buildActivity(MainNumGameActivity.class,
                MainNumGameActivity.createIntent(app, level("animals_3", "animals"))).setup();
        BackendRule.await(() -> left.get().gamePlayView.level != null);
        left.pause().stop().destroy();
        MainNumGameActivity game = play(level("animals_2", "animals"));
        TextView label = game.findViewById(R.id.tv_hint_text);
        assertEquals("AD", label.getText().toString());

        game.findViewById(R.id.btn_hint).performClick();
        // Three seconds of main-looper time let the ad play and deliver its reward to the game now
        // on screen, raising the count from 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, ColoringPrefs.getHintCount(game));
        assertEquals("1", label.getText().toString());
    }

    @Test
    public void theFreeHintTimerOnceRunOutGivesTwoHintsForAnAd() {
        MainNumGameActivity game = play(level("animals_4", "animals"));
        // what the game's timer runs a minute after the picture is shown
        new LinearTimerTask(game.loadTask).run();
        BackendRule.idle();
        assertEquals(View.VISIBLE, game.hintTimerLayout.getVisibility());
        game.hintTimerLayout.performClick();
        // The first tap leaves the count at 3.
        assertEquals(3, ColoringPrefs.getHintCount(game));

        // After 11 seconds, a second tap and the ad's 3 seconds add two hints, to 5, and hide the
        // layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        game.hintTimerLayout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(5, ColoringPrefs.getHintCount(game));
        assertEquals(View.GONE, game.hintTimerLayout.getVisibility());
    }

    @Test
    public void aGameClosedOtherThanByBackStopsItsHintTimer() {
        MainNumGameActivity game = play(level("animals_1", "animals"));
        // Removed from opened so leaveTheGames does not destroy it again. This path closes the
        // game without a back press.
        opened.remove(0).pause().stop().destroy();
        // a cancelled Timer takes no more tasks
        assertThrows(IllegalStateException.class, () -> game.hintTimer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 60000));
    }

    @Test
    public void anInterruptedPermissionRequestLeavesTheGameOpen() {
        // Uses open, not play: the permission answer is sent before the picture has loaded.
        MainNumGameActivity game = open(level("animals_1", "animals"));
        // the system answers an interrupted request with no results
        game.onRequestPermissionsResult(123, new String[0], new int[0]);
        assertFalse(game.isFinishing());
    }

    @Test
    public void theShareScreenSendsThePictureToAShareIntent() throws Exception {
        // Writes a real 8×8 PNG, because the share screen reads the file named by its "path"
        // extra.
        File picture = new File(Environment.getExternalStorageDirectory(), "MyColorByNumber/cat.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainShareImageActivity share = Robolectric.buildActivity(MainShareImageActivity.class,
                new Intent(app, MainShareImageActivity.class).putExtra("path", picture.getAbsolutePath())).setup().get();
        share.findViewById(R.id.btn_share).performClick();

        // Expects a chooser wrapping ACTION_SEND, whose EXTRA_STREAM is a content Uri under the
        // package's ".provider" authority that the resolver can open.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        assertNotNull(app.getContentResolver().openInputStream(stream));
    }

    @Test
    public void aSongDownloadCutShortLeavesNoFileAndSaysSo() throws Exception {
        // a server that sends the start of the song, then drops the connection (the game opens one
        // connection that it leaves unused, then one that asks for the song)
        ServerSocket cut = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // try-with-resources closes both accepted sockets and the server socket when the
            // thread ends.
            try (ServerSocket server = cut; Socket unused = server.accept(); Socket c = server.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(c.getInputStream()));
                while (!request.readLine().isEmpty()) continue;
                // Promises 100000 bytes but sends only 3000, so the download stops short of its
                // declared length.
                c.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
                c.getOutputStream().write(new byte[3000]);
                Thread.sleep(300);
                // SO_LINGER on with a timeout of 0 makes the close reset the connection instead of
                // ending it normally.
                c.setSoLinger(true, 0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
        MainNumGameActivity game = open(level("animals_1", "animals"));
        // The song list comes from the server, so the test waits for it. It then points the first
        // song at the local server by replacing its path.
        BackendRule.await(() -> !game.downloadSongs.isEmpty());
        M_Songdata song = game.downloadSongs.get(0);
        song.setPath("http://127.0.0.1:" + cut.getLocalPort() + "/" + song.getName());
        game.musicButton.performClick();
        ListView songs = ShadowDialog.getLatestDialog().findViewById(R.id.listSoundGL);
        // Builds the list's first row through the adapter and clicks it, which starts that song's
        // download.
        songs.getAdapter().getView(0, null, songs).performClick();
        // The serial AsyncTask queue is drained before checking, so the download has ended, and
        // the idle lets its result reach the main thread.
        awaitSaves();
        BackendRule.idle();
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Music/" + song.getName()).exists());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("File could not be downloaded"));
    }

    @Test
    public void aPictureThatCannotBeDownloadedShowsTheRetryView() {
        MainNumGameActivity game = open(level("missing", "animals"));
        // There is no "missing" picture on the server, so the retry view shows and no PNG is
        // written.
        BackendRule.await(() -> game.slowNetView.getVisibility() == View.VISIBLE);
        assertFalse(new File(app.getFilesDir(), "color_images/missing.png").exists());
        // its button leaves the game
        ((ViewGroup) game.slowNetView).getChildAt(1).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void theColouredPictureIsReadIntoPaletteAreasAndLabelAnchors() {
        // 11x5: red | transparent | 4 blue | 5 red: two separate red areas share one palette colour
        int r = Color.RED, b = Color.BLUE, t = Color.TRANSPARENT;
        // The same row is copied into each of the 5 rows, so every area is a full-height column
        // block.
        int[] row = {r, t, b, b, b, b, r, r, r, r, r};
        Bitmap picture = Bitmap.createBitmap(11, 5, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 5; y++) picture.setPixels(row, 0, 11, 0, y, 11, 1);
        ColoredBitmapWrapper wrapper = new ColoredBitmapWrapper(picture);

        // The palette lists each distinct opaque colour once, in the order first met: red, then
        // blue. Transparent is left out.
        assertEquals(Arrays.asList(r, b), wrapper.colors);
        // Index 8 is row 0, column 8, a red pixel: the coloured bitmap holds 0 there. Index 2 is
        // row 0, column 2, where the blue block starts: the outline bitmap keeps blue.
        assertEquals(0, wrapper.coloredBitmap[8]);
        assertEquals(b, wrapper.outlineBitmap[2]);
        // There are three areas: the red column at x 0, the blue block at x 2–5, and the red block
        // at x 6–10. Index 2 is the last of these.
        assertEquals(3, wrapper.pixelAreas.size());
        M_ColorPixelArea right = wrapper.pixelAreas.get(2);
        assertEquals(r, right.getColor());
        // the number sits on the pixel deepest inside its area, as large as its distance to the border
        assertEquals(8, right.getX());
        // The right block is 5×5, spanning x 6–10 and y 0–4. Its centre (8, 2) is 3 steps from the
        // outside on each side, for example 8→11, so its label is placed there with text size 3.
        assertEquals(2, right.getY());
        assertEquals(3, right.getTextSize());
    }
}
