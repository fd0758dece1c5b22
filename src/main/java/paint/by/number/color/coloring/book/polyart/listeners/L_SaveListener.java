package paint.by.number.color.coloring.book.polyart.listeners;

public interface L_SaveListener {
    void atScreenSotCaptured();

    void atScreenSotCaptured(String path, String name);

    void atScreenSotCaptured(String path, String name, String key, boolean local);
}
