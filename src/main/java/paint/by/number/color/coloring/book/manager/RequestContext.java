package paint.by.number.color.coloring.book.manager;

/**
 * What a RequestCallback hands its outcome to: the manager and the caller's callback.
 */
public class RequestContext {
    public final AppManager manager;
    public final AppManager.JsonCallback callback;

    public RequestContext(AppManager manager, AppManager.JsonCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }
}
