/*
 * Tests the home screen and the screens reached from it, all against the backend rule's server:
 * splash, more apps, the library pages, daily pictures, the exclusive gallery, My Works,
 * creations, settings and the daily reminder. home() builds MainActivity, records its controller
 * in the static `homes` list for destruction after each test, and idles. Tests that reshape the
 * server's levels or users through reflection must do so before home(), because the screen loads
 * its lists on opening. The coin balance of the shared CreditsManager is reset before and after
 * each test. libraryPage and createPicassoProvider are public so the game and start-up tests can
 * reuse them.
 */
package paint.by.number.color.coloring.book.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import paint.by.number.color.coloring.book.BackendRule;
import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.customviews.CL_MyWorksView;
import paint.by.number.color.coloring.book.fragments.CreationFragment;
import paint.by.number.color.coloring.book.fragments.DailyImageFragement;
import paint.by.number.color.coloring.book.fragments.ExclusiveSliderFragment;
import paint.by.number.color.coloring.book.fragments.MainDataFragment;
import paint.by.number.color.coloring.book.fragments.PolyCreationFragment;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.manager.CreditsManager;
import paint.by.number.color.coloring.book.model.M_GameLevel;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * This is the single shared instance, so coins spent in one test would be seen by the next
     * without startingBalance.
     */
    private final CreditsManager credits = CreditsManager.instance;

    /** The host creates a manifest's providers only when asked: Picasso.get() needs its provider. */
    public static void createPicassoProvider() {
        // Registers the provider under this explicit authority. NumberGameTest registers the same
        // class without naming one.
        Robolectric.setupContentProvider(PicassoProvider.class, "paint.by.number.color.coloring.book.com.squareup.picasso");
    }

    /**
     * Adding 600 minus the current balance sets it to exactly 600. For example, a balance of 100
     * gets +500 and a balance of 700 gets −100.
     */
    @Before
    @After
    public void startingBalance() {
        // the coin store outlives a test: each starts, and leaves it, as a fresh install has it
        credits.addCredits(600 - credits.getCredits());
    }

    @Before
    public void setUp() {
        createPicassoProvider();
    }

    /**
     * Static because the static helper home() adds to it. A test that closes a home itself removes
     * the controller first.
     */
    private static final List<ActivityController<MainActivity>> homes = new ArrayList<>();

    @After
    public void closeHomes() {
        // Each controller is only destroyed here, and the list is cleared so the next test starts
        // empty.
        homes.forEach(ActivityController::destroy);
        homes.clear();
    }

    private static MainActivity home() {
        homes.add(Robolectric.buildActivity(MainActivity.class).setup());
        MainActivity home = homes.get(homes.size() - 1).get();
        // Idles once so the requests and posted work started on creation run before the test
        // inspects the screen.
        BackendRule.idle();
        return home;
    }

    private static void click(MainActivity home, int id) {
        home.findViewById(id).performClick();
        // Idles after the click so the pane switch and any loading it starts have run.
        BackendRule.idle();
    }

    /** The grid of the Library's category page at index (0 New, 1 Popular, then the server's categories). */
    public static RecyclerView libraryPage(MainActivity home, int index) {
        // The library is page 0 of the home pager. Its own pager adapter exists only after the
        // categories arrive, hence the wait.
        MainDataFragment library = (MainDataFragment) ((MainActivity.TitledPagerAdapter) home.viewPager.getAdapter()).getItem(0);
        BackendRule.await(() -> library.pagerAdapter != null);
        library.viewPager.setCurrentItem(index);
        BackendRule.idle();
        // Each category page is a child fragment whose "section_category" argument names its
        // category. For example, index 4 gives "shapes".
        RecyclerView grid = library.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getString("section_category").equals(library.pagerAdapter.categories.get(index)))
                .findFirst().get().getView().findViewById(R.id.recyclerView);
        // Waits until the page's grid has at least one picture before returning it.
        BackendRule.await(() -> grid.getAdapter().getItemCount() > 0);
        return grid;
    }

    /**
     * Returns the activity the click started, or null if it started none. Each call consumes that
     * start from the shadow's list.
     */
    private static Intent clickItem(MainActivity home, RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        BackendRule.idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void splashAsksForStorageThenOpensTheHomeScreen() {
        MainSplashActivity splash = Robolectric.buildActivity(MainSplashActivity.class).setup().get();
        // The splash's first requested permission must be storage. The grant below is recorded
        // before the splash is told the result.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        // Four seconds of main-looper time cover the splash's delay, after which it opens the home
        // screen and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashExplainsADeniedStorageThenOpensTheHomeScreen() {
        MainSplashActivity splash = Robolectric.buildActivity(MainSplashActivity.class).setup().get();
        // A denial shows an explanation dialog. Its positive button still leads to the home
        // screen.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BackendRule.idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void moreAppsSaysSoWhenItsListCannotBeFetched() {
        // Stops the server before the screen opens, so its list request fails. The test then waits
        // for the progress dialog to close.
        backend.server.stop();
        MainMoreAppsActivity more = Robolectric.buildActivity(MainMoreAppsActivity.class).setup().get();
        BackendRule.await(() -> !more.progressDialog.isShowing());
        assertEquals(View.VISIBLE, more.connectionText.getVisibility());
    }

    @Test
    public void bottomNavigationShowsEachOfItsFourPanes() {
        MainActivity home = home();
        int[] buttons = {R.id.llLibrary, R.id.llDaily, R.id.llGallery, R.id.llWorks};
        int[] panes = {R.id.home_content, R.id.daily_content, R.id.user_post_content, R.id.mywork_content};
        // Visits Daily, Gallery and Works, then Library last. For each pane, only the clicked one
        // may be VISIBLE, the others INVISIBLE, and the top bar shows only for Library (b == 0).
        for (int b : new int[]{1, 2, 3, 0}) {
            click(home, buttons[b]);
            for (int p = 0; p < panes.length; p++) {
                assertEquals(p == b ? View.VISIBLE : View.INVISIBLE, home.findViewById(panes[p]).getVisibility());
            }
            assertEquals(b == 0 ? View.VISIBLE : View.GONE, home.findViewById(R.id.rlTop).getVisibility());
        }
    }

    @Test
    public void libraryListsTheCategoriesAndACategorysPicturesPageByPage() {
        MainActivity home = home();
        RecyclerView animals = libraryPage(home, 2);
        MainDataFragment library = (MainDataFragment) ((MainActivity.TitledPagerAdapter) home.viewPager.getAdapter()).getItem(0);
        // The two fixed pages come first, then the server's three categories, giving five tabs.
        assertEquals("[New, Popular, animals, flowers, shapes]", library.pagerAdapter.categories.toString());
        assertEquals(5, library.tabLayout.getTabCount());
        // The first request fills 10 pictures. Scrolling to the tenth (position 9) loads the next
        // page, and the count reaches 12.
        assertEquals(10, animals.getAdapter().getItemCount());

        animals.scrollToPosition(9);
        BackendRule.await(() -> animals.getAdapter().getItemCount() == 12);
    }

    @Test
    public void lockedPictureCostsTwoHundredCoinsOrOpensThePurchaseScreen() {
        MainActivity home = home();
        RecyclerView shapes = libraryPage(home, 4);
        Intent game = clickItem(home, shapes, 0);
        assertEquals(MainNumGameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("shapes_1", ((M_GameLevel) game.getParcelableExtra("extraLevel")).getFileName());
        // With 600 coins, the locked shapes_1 opens in the game and costs 200, leaving 400.
        assertEquals(400, credits.getCredits());

        // Brings the balance to 100, below the 200 price, so the next locked picture opens the
        // purchase screen and no coins are taken.
        credits.addCredits(-300);
        Intent purchase = clickItem(home, shapes, 1);
        assertEquals(MainPurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("shapes_2", purchase.getStringExtra("item"));
        assertTrue(purchase.getBooleanExtra("canUseTokens", false));
        assertEquals(100, credits.getCredits());
        // The same purchase start was also made for a result, with request code 1604.
        assertEquals(1604, shadowOf(home).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void dailyListAndCalendarShowTheDaysPictures() {
        // the backend's last daily picture becomes today's (the one day the calendar always offers)
        List<JsonObject> levels = ReflectionHelpers.getField(backend.server, "levels");
        levels.stream().filter(l -> l.get("fileName").getAsString().equals("daily_4")).findFirst().get()
                .addProperty("timeStamp", LocalDate.now() + " 00:00:00");
        MainActivity home = home();
        click(home, R.id.llDaily);
        DailyImageFragement daily = home.findViewById(R.id.daily_content);
        MaterialCalendarView calendar = daily.findViewById(R.id.calendarView);
        assertEquals(CalendarDay.today(), calendar.getSelectedDate());
        RecyclerView list = daily.findViewById(R.id.recycleDaily);
        BackendRule.await(() -> list.getAdapter().getItemCount() >= 5);
        // Row 0 is a header, of view type 0.
        assertTrue(list.getAdapter().getItemViewType(0) == 0);

        int last = list.getAdapter().getItemCount() - 1;
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        // Checks the last row starts out of view, so that reaching it below proves the calendar
        // click scrolled the list.
        assertTrue(grid.findLastVisibleItemPosition() < last);
        ArrayList<View> days = new ArrayList<>();
        String today = String.valueOf(CalendarDay.today().getDay());
        // FIND_VIEWS_WITH_TEXT matches text containing the given string, ignoring case. Day "1"
        // would also match "11" and "21", so the filter keeps the view whose text is exactly
        // today's day.
        calendar.findViewsWithText(days, today, View.FIND_VIEWS_WITH_TEXT);
        days.stream().filter(d -> ((TextView) d).getText().toString().equals(today)).findFirst().get().performClick();
        BackendRule.idle();
        assertEquals(last, grid.findLastVisibleItemPosition());
    }

    @Test
    public void dailyListLoadsUnderAnotherLocaleWithoutTheLevelWhoseTimeStampIsNoDate() {
        List<JsonObject> levels = ReflectionHelpers.getField(backend.server, "levels");
        // "soon" is not a date, so this level must be left out while the others still load.
        levels.stream().filter(l -> l.get("fileName").getAsString().equals("daily_4")).findFirst().get()
                .addProperty("timeStamp", "soon");
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.KOREA); // its AM/PM markers are not "am"/"pm"
        try {
            MainActivity home = home();
            click(home, R.id.llDaily);
            DailyImageFragement daily = home.findViewById(R.id.daily_content);
            // both callbacks of the two daily requests have run
            BackendRule.await(() -> !daily.items.isEmpty() && AppManager.instance.httpClient.dispatcher().runningCallsCount() == 0);
            BackendRule.idle();
            // Only M_GameLevel entries are kept, which drops the header rows before comparing file
            // names.
            assertEquals("[daily_1, daily_2, daily_3]", daily.items.stream().filter(i -> i instanceof M_GameLevel)
                    .map(i -> ((M_GameLevel) i).getFileName()).collect(Collectors.toList()).toString());
        } finally {
            // Restored in finally, so a failed assertion does not leave the Korean locale set for
            // later tests.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aDailyPictureDatedWithoutATimeShowsItsDay() {
        LocalDate yesterday = LocalDate.now().minusDays(1);
        List<JsonObject> levels = ReflectionHelpers.getField(backend.server, "levels");
        levels.stream().filter(l -> l.get("fileName").getAsString().equals("daily_1")).findFirst().get()
                .addProperty("timeStamp", yesterday.toString());
        MainActivity home = home();
        click(home, R.id.llDaily);
        RecyclerView list = home.findViewById(R.id.daily_content).findViewById(R.id.recycleDaily);
        BackendRule.await(() -> list.getAdapter().getItemCount() >= 5);
        // row 0 is the month's header, row 1 the newest picture
        TextView day = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivNew);
        // The row's ivNew view holds the day number as text. For yesterday the 14th, for example,
        // it reads "14".
        assertEquals(String.valueOf(yesterday.getDayOfMonth()), day.getText().toString());
    }

    @Test
    public void exclusiveGalleryOpensAPicture() {
        MainActivity home = home();
        // the pager adds the page's fragment at once; idling here would let the slider's timer move it on
        home.sliderPager.setCurrentItem(2);
        // Clicks the open button of the first ExclusiveSliderFragment the manager holds, then
        // reads the gallery intent the click started.
        home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ExclusiveSliderFragment)
                .findFirst().get().getView().findViewById(R.id.btnOpenGL).performClick();
        Intent gallery = shadowOf(home).getNextStartedActivity();
        assertEquals(MainExclusiveImage.class.getName(), gallery.getComponent().getClassName());

        MainExclusiveImage exclusive = Robolectric.buildActivity(MainExclusiveImage.class, gallery).setup().get();
        // The gallery's three pictures come from the server. Tapping the first opens the game with
        // exclusive_1.
        BackendRule.await(() -> exclusive.adapter.getItemCount() == 3);
        exclusive.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent game = shadowOf(exclusive).getNextStartedActivity();
        assertEquals("exclusive_1", ((M_GameLevel) game.getParcelableExtra("extraLevel")).getFileName());
    }

    @Test
    public void myWorksListsFinishedAndUnfinishedPictures() throws Exception {
        // Finished works are PNGs in external storage. Unfinished saves are files without an
        // extension in the app's files directory. Both mkdirs calls must create new directories
        // for the assertion to pass.
        File finished = new File(Environment.getExternalStorageDirectory(), "MyColorByNumber");
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "MyColorByNumber");
        assertTrue(finished.mkdirs() && saved.mkdirs());
        assertTrue(new File(finished, "animals_1.png").createNewFile());
        assertTrue(new File(saved, "animals_1").createNewFile());
        assertTrue(new File(saved, "animals_2").createNewFile());

        MainActivity home = home();
        click(home, R.id.llWorks);
        ViewPager works = home.findViewById(R.id.viewpager_mygallary);
        RecyclerView done = ((View) works.getChildAt(0)).findViewById(R.id.ppublish_list);
        // animals_1 is finished, so it is the one finished work.
        assertEquals(1, done.getAdapter().getItemCount());
        works.setCurrentItem(1);
        BackendRule.idle();
        RecyclerView unfinished = ((View) works.getChildAt(1)).findViewById(R.id.ppublish_list);
        // animals_1 has both a PNG and a save, but only animals_2 is listed as unfinished.
        assertEquals(1, unfinished.getAdapter().getItemCount());
        // Each My Works page has its own list, not one list shared between them.
        assertFalse(done == unfinished);
        // a Number work continues in the Number game
        assertEquals("animals_2", ((M_GameLevel) clickItem(home, unfinished, 0).getParcelableExtra("extraLevel")).getFileName());
    }

    @Test
    public void myWorksPlaceholderFollowsAReloadAndADeletion() throws Exception {
        MainActivity home = home();
        click(home, R.id.llWorks);
        View done = ((ViewPager) home.findViewById(R.id.viewpager_mygallary)).getChildAt(0);
        View none = done.findViewById(R.id.none_pic_colored);
        // With no finished files, the placeholder shows.
        assertEquals(View.VISIBLE, none.getVisibility());
        // a picture is finished: the share screen sends "numberreload"
        assertTrue(new File(Environment.getExternalStorageDirectory(), "MyColorByNumber/animals_1.png").createNewFile());
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("numberreload"));
        BackendRule.idle();
        // After the file appears and the "numberreload" broadcast is handled, the placeholder
        // hides.
        assertEquals(View.GONE, none.getVisibility());

        ((RecyclerView) done.findViewById(R.id.ppublish_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Declines the first dialog, then confirms the one after it. Removing the only picture
        // brings the placeholder back.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        BackendRule.idle();
        assertEquals(View.VISIBLE, none.getVisibility());
    }

    @Test
    public void publishingFromMyWorksSaysSoAfterTheUserMovedToThePublishedPage() throws Exception {
        // Signs user1 in before the home screen opens. The PNG is real, since publishing reads it.
        BackendRule.signIn("user1");
        File picture = new File(Environment.getExternalStorageDirectory(), "MyColorByNumber/animals_1.png");
        assertTrue(picture.getParentFile().mkdirs());
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity home = home();
        click(home, R.id.llWorks);
        ViewPager works = home.findViewById(R.id.viewpager_mygallary);
        clickItem(home, ((View) works.getChildAt(0)).findViewById(R.id.ppublish_list), 0);
        // btn_yes starts the upload. The progress dialog's negative button is then clicked while
        // the upload runs.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // the completed pictures' page, two pages away, lets its fragment go
        works.setCurrentItem(2, false);
        BackendRule.await(() -> "success to upload the picture.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myWorksStopsFollowingTheProfileWhenTheHomeScreenCloses() {
        MainActivity home = home();
        click(home, R.id.llWorks);
        CL_MyWorksView works = home.findViewById(R.id.mywork_content);
        // While the pane is shown, its listener is registered with AppManager.
        assertTrue(AppManager.instance.userDetailListeners.contains(works.userListener));
        // Removed from homes so closeHomes does not destroy it again. Destroying the home must
        // unregister the listener.
        homes.remove(0).pause().stop().destroy();
        assertFalse(AppManager.instance.userDetailListeners.contains(works.userListener));
    }

    @Test
    public void myWorksOpensTheCreationsWhosePolyartTabSharesAFinishedPicture() throws Exception {
        // Saved in the app's external files "gallery" folder, which the PolyArt tab lists.
        File picture = new File(Environment.getExternalStorageDirectory(), "Android/data/paint.by.number.color.coloring.book/files/gallery/1_picture.png");
        assertTrue(picture.getParentFile().mkdirs() && picture.createNewFile());
        MainActivity home = home();
        click(home, R.id.llWorks);
        click(home, R.id.ivCreations);
        // CreationFragment is built as an activity from the intent the creations button started.
        CreationFragment creations = Robolectric.buildActivity(CreationFragment.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("PolyArt", creations.tabLayout.getTabAt(1).getText());
        creations.tabLayout.getTabAt(1).view.performClick();
        BackendRule.idle();
        PolyCreationFragment poly = (PolyCreationFragment) ((CreationFragment.TabsPagerAdapter) creations.viewPager.getAdapter()).getItem(1);
        // Tapping the first PolyArt picture opens the share screen with that file's absolute path.
        poly.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent share = shadowOf(creations).getNextStartedActivity();
        assertEquals(MainShareImageActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(picture.getAbsolutePath(), share.getStringExtra("path"));
    }

    @Test
    public void theAppsStartSchedulesTheDailyReminder() {
        // The reminder is already scheduled when the test begins, repeating once a day. Firing it
        // must post a notification with this title.
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm reminder = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, reminder.getIntervalMs());
        alarms.fireAlarm(reminder);
        BackendRule.idle();
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals("Your today's art is ready\uD83D\uDE0D\uD83D\uDE0A", shadowOf(notifications.getActiveNotifications()[0].getNotification()).getContentTitle());
    }

    /** A new Settings screen, as the My Works pane's settings button opens it. */
    private static MainSettingActivity settings() {
        // Each call builds a new activity, so the second call reads the switch states afresh.
        return Robolectric.buildActivity(MainSettingActivity.class).setup().get();
    }

    @Test
    public void settingsSwitchesKeepTheStateTheyAreTappedTo() {
        // Both switches start checked, and one tap turns each off. A reopened screen must show
        // both off, so the taps were stored.
        MainSettingActivity settings = settings();
        for (int id : new int[]{R.id.btn_music, R.id.btn_sound}) {
            assertTrue(((Switch) settings.findViewById(id)).isChecked());
            settings.findViewById(id).performClick();
        }
        MainSettingActivity reopened = settings();
        assertFalse(((Switch) reopened.findViewById(R.id.btn_music)).isChecked());
        assertFalse(((Switch) reopened.findViewById(R.id.btn_sound)).isChecked());
    }

    @Test
    public void settingsOpenForASignedInUserOfAnyStyle() {
        // Adds a style of two hex colours to user1 on the server. The screen must open with it and
        // show "Sign out".
        Map<String, JsonObject> users = ReflectionHelpers.getField(backend.server, "users");
        users.get("user1").add("userStyle", JsonParser.parseString("{\"gradient\":[\"FBDA61\",\"F76B1C\"]}"));
        BackendRule.signIn("user1");
        assertEquals("Sign out", ((TextView) settings().findViewById(R.id.user_sign_in)).getText().toString());
    }

    @Test
    public void settingsAvatarPicksAPictureAndShowsIt() throws Exception {
        // A 40×30 JPEG in the cache directory, which serves as the picked picture.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MainSettingActivity settings = settings();
        ImageView avatar = settings.findViewById(R.id.item_user_pic);
        avatar.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        // The avatar starts a picker for a result, with request code 40001. The result below hands
        // back the file's Uri.
        assertEquals(40001, pick.requestCode);

        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        BackendRule.await(() -> avatar.getDrawable() instanceof RoundedBitmapDrawable);
        Bitmap shown = ((RoundedBitmapDrawable) avatar.getDrawable()).getBitmap();
        // A 40×30 picture is shown as a square of its shorter side: 30×30.
        assertEquals(30, shown.getWidth());
        assertEquals(30, shown.getHeight());
    }
}
