/*
 * Passed to AppManager.toggleLike by the comments header; it keeps nothing from the holder and
 * ignores the result.
 */
package paint.by.number.color.coloring.book.adapter;

import paint.by.number.color.coloring.book.manager.AppManager;

public class LikeResultCallback
        implements AppManager.ResultCallback {
    public LikeResultCallback(UserCommentsAdapter.HeaderViewHolder holder) {
    }

    @Override
    public void onResult(boolean success, Object result) {
    }
}
