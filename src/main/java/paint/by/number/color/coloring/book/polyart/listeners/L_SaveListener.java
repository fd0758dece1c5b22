/*
 * Callback for a captured screenshot, in overloads carrying no details, a path and name, or a key
 * and local flag as well.
 */
package paint.by.number.color.coloring.book.polyart.listeners;

public interface L_SaveListener {
    void atScreenShotCaptured();

    void atScreenShotCaptured(String path, String name);

    void atScreenShotCaptured(String path, String name, String key, boolean local);
}
