/*
 * Runs AppManager's community features end to end against a local HTTP backend held by the
 * BackendRule rule. Covered are sign-in and profile creation, publishing a picture, an upload the
 * server refuses, like toggling, paged post lists, push notifications and the login guard. Replies
 * arrive asynchronously, so each test writes the callback's result into a one-element array and
 * blocks in BackendRule.await until the predicate holds. Tests that need a current user call
 * BackendRule.signIn first. The firstPage and post helpers wrap the pager and single-post requests
 * in the same wait pattern.
 */
package paint.by.number.color.coloring.book.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static paint.by.number.color.coloring.book.BackendRule.await;
import static paint.by.number.color.coloring.book.BackendRule.signIn;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import paint.by.number.color.coloring.book.BackendRule;
import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.activity.LoginUserActivity;
import paint.by.number.color.coloring.book.activity.MainCreatUserActivity;
import paint.by.number.color.coloring.book.activity.MainShareImageActivity;
import paint.by.number.color.coloring.book.model.M_UserPublish;
import paint.by.number.color.coloring.book.services.MyFirebaseMessagingService;

@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The singleton the activities and callbacks under test read and update, including the current
     * user.
     */
    private final AppManager manager = AppManager.instance;

    /** Loads a pager's first page as the lists do (BaseGalleryAdapter). */
    private static <T> List<T> firstPage(AppManager.PagedQuery<T> pager) {
        // A one-element array lets the lambda set a flag, since lambdas may only capture
        // effectively final locals.
        boolean[] told = new boolean[1];
        pager.listeners.add(() -> told[0] = true);
        // Requests the first page with the pager's own path, availability check and handler; the
        // listener added above fires once the handler has stored the page.
        AppManager.dispatchRequest(AppManager.instance, "GET", pager.path, pager.isAvailable(), pager.firstPageHandler);
        await(() -> told[0]);
        // Returns the pager's live item list, which after one page holds just that page.
        return pager.items;
    }

    private M_UserPublish post(String author, String postId) {
        M_UserPublish[] found = new M_UserPublish[1];
        manager.sendRequest("GET", "gspost/u/" + author + "/p/" + postId, null,
                new PublishFetchCallback(manager, (key, publish) -> found[0] = publish));
        await(() -> found[0] != null);
        return found[0];
    }

    @Test
    public void newUserSignsInCreatesTheProfileAndBecomesTheCurrentUser() {
        LoginUserActivity login = Robolectric.buildActivity(LoginUserActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_email)).setText("newbie@example.com");
        ((EditText) login.findViewById(R.id.edt_password)).setText("secret");
        login.findViewById(R.id.btn_sign_in).performClick();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the assignment inside the
        // predicate keeps it for the asserts and for building the next screen.
        await(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(MainCreatUserActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(login.isFinishing());

        MainCreatUserActivity create = Robolectric.buildActivity(MainCreatUserActivity.class, next[0]).setup().get();
        ((EditText) create.findViewById(R.id.edt_username)).setText("Newbie Painter");
        create.findViewById(R.id.btn_create_profile).performClick();
        // The expected id is the part of the email before the @; the wait ends only once the
        // manager has switched to the new user.
        await(() -> "newbie".equals(manager.getCurrentUserId()));
        assertEquals("Newbie Painter", manager.getCurrentUser().getUserDisplayName());
        assertTrue(create.isFinishing());

        JsonObject[] stored = new JsonObject[1];
        // Re-reads the stored profile from the backend, so the asserts check what was saved, not
        // the local copy.
        manager.sendRequest("GET", "fsUser/u/newbie/", null, json -> stored[0] = json);
        await(() -> stored[0] != null);
        assertEquals("newbie@example.com", stored[0].get("Email").getAsString());
        // The profile picture URL is baseUrl followed by c_img/profile/<user id>_profile.jpeg.
        assertEquals(AppManager.baseUrl + "c_img/profile/newbie_profile.jpeg", stored[0].get("userProfilePicture").getAsString());
    }

    /** A finished picture as the game saves it. */
    private static File picture() throws Exception {
        // The file name matters: the published post records it as its library item, which the
        // publishing test checks.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "animals_3.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 32 by 32 bitmap is enough; only a readable PNG file is needed.
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    @Test
    public void publishingAFinishedPictureUploadsItPostsItAndRaisesThePublishedCount() throws Exception {
        signIn("user1");
        long published = manager.getCurrentUser().getUserPublishedCount();
        File picture = picture();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Boolean[] done = new Boolean[1];
        // The callback's success flag is a Boolean object, so null means not finished yet and the
        // wait can tell false from pending.
        AppManager.PostUploader uploader = new AppManager.PostUploader(picture.getPath(), null, (success, r) -> done[0] = success);
        uploader.startUpload(screen);
        await(() -> done[0] != null);

        assertTrue(done[0]);
        assertFalse(uploader.progressDialog.isShowing());
        // A successful upload must also raise the current user's published count by exactly one.
        assertEquals(published + 1, manager.getCurrentUser().getUserPublishedCount());
        // The newest post comes first on the user's first page.
        M_UserPublish newest = firstPage(manager.getUserPostsPager("user1")).get(0);
        assertEquals("animals_3.png", newest.getEntryLibraryItem());
    }

    @Test
    public void anUploadTheServerRefusesEndsInTheShareScreenAsFailed() throws Exception {
        signIn("user1");
        MainShareImageActivity share = Robolectric.buildActivity(MainShareImageActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), MainShareImageActivity.class).putExtra("path", picture().getPath())).setup().get();
        // the upload server answers 503 Service Unavailable
        backend.server.stop();
        // The port comes from the backend.port system property; the original server is stopped
        // first so this one can bind the same port, and the app's requests then land here.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(System.getProperty("backend.port"))), 0);
        refusing.createContext("/", exchange -> exchange.sendResponseHeaders(503, -1));
        refusing.start();
        try {
            share.findViewById(R.id.btn_publish).performClick();
            await(() -> "Failed to upload the picture.".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Stopping in finally frees the port even if the wait fails.
            refusing.stop(0);
        }
        // After the failure the progress dialog must be dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theProfileIsStoredBeforeItsSuccessIsReported() {
        // Signs in directly rather than through BackendRule.signIn, so the callback itself has to
        // establish the current user.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("user2@example.com", "secret");
        String[] seen = new String[1];
        // The callback records the current user id at the moment success is reported; "true user2"
        // proves the profile was stored before that report.
        new CurrentUserCallback(manager, (success, r) -> seen[0] = success + " " + manager.getCurrentUserId()).onJson(null);
        await(() -> seen[0] != null);
        assertEquals("true user2", seen[0]);
    }

    @Test
    public void aListenerThatThrowsIsDroppedAndTheNextIsStillTold() {
        signIn("user1");
        AppManager.PagedQuery<M_UserPublish> pager = manager.getUserPostsPager("user1");
        AppManager.PagedQuery.Listener gone = () -> {
            throw new IllegalStateException("screen gone");
        };
        pager.listeners.add(gone);
        // firstPage adds its own listener after the throwing one, so getting a page back shows
        // later listeners are still told.
        assertFalse(firstPage(pager).isEmpty());
        assertFalse(pager.listeners.contains(gone));
    }

    @Test
    public void likeThenUnlikeAPost() {
        signIn("user3");
        M_UserPublish p3 = post("user2", "p3");
        long likes = p3.getEntryGalleryLikeCount();
        Boolean[] done = new Boolean[1];

        // toggleLike returns true when it adds a like, and the local count rises at once, before
        // the server answers.
        assertTrue(manager.toggleLike(p3, "p3", (success, r) -> done[0] = success));
        assertEquals(likes + 1, p3.getEntryGalleryLikeCount());
        await(() -> done[0] != null);
        assertTrue(done[0]);
        // Re-fetching the post confirms the server kept the new count.
        assertEquals(likes + 1, post("user2", "p3").getEntryGalleryLikeCount());

        done[0] = null;
        // The second toggle returns false because it removes the like; the refetch shows the count
        // back at its start.
        assertFalse(manager.toggleLike(p3, "p3", (success, r) -> done[0] = success));
        await(() -> done[0] != null);
        assertTrue(done[0]);
        assertFalse(p3.isLiked());
        assertEquals(likes, post("user2", "p3").getEntryGalleryLikeCount());
    }

    @Test
    public void aPushMessageShowsANotification() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        RemoteMessage like = new RemoteMessage.Builder("app").addData("actionType", "new_like").addData("title", "New like")
                .addData("body", "Ben liked your picture").addData("icon", "c_img/profile/user2_profile.jpeg").addData("postId", "p1").build();
        // FCM hands messages over off the main thread
        Thread delivery = new Thread(() -> service.onMessageReceived(like));
        delivery.start();
        // The wait ends when the delivery thread has finished, so the notification has been posted
        // by then.
        await(() -> !delivery.isAlive());

        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New like", shadowOf(shown.get(0)).getContentTitle());
        assertEquals("Ben liked your picture", shadowOf(shown.get(0)).getContentText());
        // A new_like action is posted on the new_like_id channel.
        assertEquals("new_like_id", shown.get(0).getChannelId());

        // a data-only message with no actionType and no notification payload shows nothing
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("body", "Hi").build());
        // The count is still one: the data-only message added nothing.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void ensureLoggedInOpensTheLoginScreenOrStopsOffline() {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // With no one signed in, ensureLoggedIn returns true and opens the login screen.
        assertTrue(manager.ensureLoggedIn(screen));
        assertEquals(LoginUserActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        signIn("user1");
        // Signed in and online, it returns false and starts nothing.
        assertFalse(manager.ensureLoggedIn(screen));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Clearing the active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Offline, it still returns true but shows the no-connection toast instead of opening the
        // login screen.
        assertTrue(manager.ensureLoggedIn(screen));
        assertEquals(app.getString(R.string.no_internet_connection_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
