package paint.by.number.color.coloring.book;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

import paint.by.number.color.coloring.book.manager.AppManager;
import server.BackendServer;

/**
 * Starts the backend stand-in with its sample data for each test, always on the one port of this JVM: AppManager
 * fixes its URLs (from the native stand-in, which reads backend.host/backend.port) when it first loads, so the
 * properties are set when the rule is made. The native library loads into one class loader only, so every Robolectric test
 * class that reaches AppManager must run in the same sandbox (the default configuration).
 */
public class BackendRule extends ExternalResource {
    public BackendServer server;
    private static boolean listening;

    /** Picks the port when the test class is made, before its fields can reach AppManager. */
    public BackendRule() {
        if (System.getProperty("backend.port") == null) {
            try (ServerSocket free = new ServerSocket(0)) {
                System.setProperty("backend.port", String.valueOf(free.getLocalPort()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        System.setProperty("backend.host", "127.0.0.1");
    }

    @Override
    protected void before() throws Exception {
        server = BackendServer.start("127.0.0.1", Integer.parseInt(System.getProperty("backend.port")));
        FirebaseAuth.getInstance().signOut();
        idle();
        // every MainActivity an earlier test opened registered AppManager's listener again: start with none
        ((List<?>) ReflectionHelpers.getField(FirebaseAuth.getInstance(), "listeners")).clear();
        listening = false;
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

    /** Runs the main looper until the condition holds (network replies arrive on other threads), for up to 20 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        for (idle(); !condition.getAsBoolean(); idle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
