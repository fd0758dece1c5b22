// Test helper: hosts a libGDX AndroidApplication under Robolectric. It plays GLSurfaceView's GL thread (the real one waits
// for a Surface that Robolectric never makes): on its own "gdx-gl" thread it hands AndroidGraphics the renderer stand-in
// (StubGL) and calls the renderer callbacks (surface created, surface changed, draw frame); touches go to the game view as
// MotionEvents on the main thread. On arm64 it first loads libGDX's compat natives (see pom.xml, profile gdx-natives-compat).
package gdxhost;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.SharedLibraryLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public final class GdxDriver<T extends AndroidApplication> {
    private static final long FRAME_NANOS = 1_000_000_000L / 60;
    private final ActivityController<T> controller;
    private final AndroidGraphics graphics;
    private final GL10 gl10 = StubGL.create(GL10.class);
    private final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "gdx-gl");
        thread.setDaemon(true);
        return thread;
    });
    private long downTime;

    /** Loads natives, builds the activity through create/start/resume, then creates the surface (the game's create() and
     * resize() run) at the game view's size (480x800 if it has not been laid out). */
    public static <T extends AndroidApplication> GdxDriver<T> launch(Class<T> type, Intent intent) {
        loadNatives();
        return new GdxDriver<>(Robolectric.buildActivity(type, intent).setup());
    }

    private GdxDriver(ActivityController<T> controller) {
        this.controller = controller;
        graphics = (AndroidGraphics) controller.get().getGraphics();
        GL20 gl20 = StubGL.create(GL20.class);
        set("gl20", gl20);
        Gdx.gl = Gdx.gl20 = gl20;
        idle();
        View view = graphics.getView();
        int width = view.getWidth() > 0 ? view.getWidth() : 480, height = view.getHeight() > 0 ? view.getHeight() : 800;
        onGl(() -> {
            graphics.onSurfaceCreated(gl10, null);
            graphics.onSurfaceChanged(gl10, width, height);
        });
        idle();
    }

    public T activity() {
        return controller.get();
    }

    /** Draws n frames, each 1/60 s of game time after the last, running the main looper after each. */
    public GdxDriver<T> frames(int n) {
        for (int i = 0; i < n; i++) {
            onGl(() -> {
                set("lastFrameTime", System.nanoTime() - FRAME_NANOS);
                graphics.onDrawFrame(gl10);
            });
            idle();
        }
        return this;
    }

    /** Sends one MotionEvent (ACTION_DOWN, _MOVE, _UP) at view coordinates x, y, then draws a frame. */
    public GdxDriver<T> touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
        return frames(1);
    }

    public GdxDriver<T> tap(float x, float y) {
        return touch(MotionEvent.ACTION_DOWN, x, y).touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Presses and lets go of a key (e.g. KeyEvent.KEYCODE_BACK), a frame after each. */
    public GdxDriver<T> key(int keyCode) {
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        frames(1);
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        return frames(1);
    }

    /** Runs main-thread work (a lifecycle step: pause, finish ...) while the GL thread keeps drawing frames, as
     * AndroidGraphics' pause() and destroy() wait for a frame. */
    public GdxDriver<T> whileRendering(Runnable onMain) {
        AtomicBoolean done = new AtomicBoolean();
        Future<?> frames = glThread.submit(() -> {
            while (!done.get()) graphics.onDrawFrame(gl10);
            return null;
        });
        try {
            onMain.run();
        } finally {
            done.set(true);
        }
        await(frames);
        idle();
        return this;
    }

    /** Finishes the activity through pause, stop and destroy; the game's pause() and dispose() run. */
    public void finish() {
        activity().finish();
        whileRendering(() -> controller.pause().stop().destroy());
        glThread.shutdown();
    }

    /** Runs code on the GL thread (where the game's create/render run) and waits for it. */
    public <V> V onGl(Callable<V> code) {
        return await(glThread.submit(code));
    }

    public void onGl(Runnable code) {
        await(glThread.submit(code));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On x86_64 libGDX 1.9.10's own loader finds its desktop natives on the class path. On arm64 there are none: the
     * pom unpacks 1.9.13's natives and builds the Matrix4 shim into gdx.natives.dir; each is loaded here from its own copy
     * (a library binds to one class loader, and each Robolectric sandbox has its own) before libGDX looks for them. */
    public static void loadNatives() {
        String dir = System.getProperty("gdx.natives.dir");
        if (dir == null || SharedLibraryLoader.isLoaded("gdx")) return;
        try {
            for (String name : new String[] {"gdx", "gdx-matrix4-shim", "gdx-freetype"}) {
                File copy = File.createTempFile(name, ".so");
                copy.deleteOnExit();
                Files.copy(new File(dir, "lib" + name + System.getProperty("gdx.natives.arch") + ".so").toPath(), copy.toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
                System.load(copy.getAbsolutePath());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        SharedLibraryLoader.setLoaded("gdx");
        SharedLibraryLoader.setLoaded("gdx-freetype");
    }

    private void set(String name, Object value) {
        try {
            Field field = AndroidGraphics.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(graphics, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <V> V await(Future<V> future) {
        try {
            return future.get();
        } catch (Exception e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            if (cause instanceof RuntimeException r) throw r;
            if (cause instanceof Error err) throw err;
            throw new IllegalStateException(cause);
        }
    }
}
