package paint.by.number.color.coloring.book;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import paint.by.number.color.coloring.book.manager.AppManager;
import server.BackendServer;

/**
 * Starts the backend stand-in with its sample data for each test, always on the one port of this JVM: AppManager
 * fixes its URLs (from the native stand-in, which reads backend.host/backend.port) when it first loads, so the
 * property is set before that. The native library loads into one class loader only, so every Robolectric test
 * class that reaches AppManager must run in the same sandbox (the default configuration).
 */
public class BackendRule extends ExternalResource {
    public BackendServer server;
    private static boolean listening;

    @Override
    protected void before() throws Exception {
        String port = System.getProperty("backend.port");
        server = BackendServer.start("127.0.0.1", port == null ? 0 : Integer.parseInt(port));
        System.setProperty("backend.host", "127.0.0.1");
        System.setProperty("backend.port", String.valueOf(server.port()));
        FirebaseAuth.getInstance().signOut();
        idle();
        // AppManager and the sign-in stand-in live on from test to test: start each signed out
        AppManager m = AppManager.instance;
        m.currentUser = null;
        m.followingIds.clear();
        m.likedPostIds.clear();
        m.pagerCache.clear();
    }

    /**
     * Signs in as the sample user uid (user1 Anna, user2 Ben, user3 Cleo) and waits until AppManager holds the
     * profile; AppManager's auth listener is registered once, as MainActivity does at start.
     */
    public static void signIn(String uid) {
        if (!listening) FirebaseAuth.getInstance().addAuthStateListener(AppManager.instance.authListener);
        listening = true;
        FirebaseAuth.getInstance().signInWithEmailAndPassword(uid + "@example.com", "secret");
        await(() -> uid.equals(AppManager.instance.getCurrentUserId()));
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads), for up to 5 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        for (idle(); !condition.getAsBoolean() && System.currentTimeMillis() < end; idle()) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
