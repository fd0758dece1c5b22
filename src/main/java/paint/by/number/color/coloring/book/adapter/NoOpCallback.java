/*
 * A result callback that ignores the outcome; toggleLike passes it, and the holder argument is not
 * kept.
 */
package paint.by.number.color.coloring.book.adapter;

import paint.by.number.color.coloring.book.manager.AppManager;

/** Callback that does nothing */
public class NoOpCallback implements AppManager.ResultCallback {
    public NoOpCallback(UserPublishAdapter2.ViewHolder holder) {
    }

    @Override
    public void onResult(boolean success, Object result) {
    }
}
