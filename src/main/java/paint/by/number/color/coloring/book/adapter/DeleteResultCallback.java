/*
 * Finishes an unpublish: on success it removes the row from the adapter, reached back through the
 * confirm, options and click listeners to the view holder; on failure it shows a toast.
 */
package paint.by.number.color.coloring.book.adapter;

import android.view.View;
import android.widget.Toast;

import paint.by.number.color.coloring.book.manager.AppManager;

public class DeleteResultCallback implements AppManager.ResultCallback {

    public final DeleteConfirmListener owner;

    public DeleteResultCallback(DeleteConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean success, Object result) {
        if (success) {
            UserPublishAdapter2 adapter = owner.owner.owner.holder.getAdapter();
            // Uses the position captured when the menu opened, not the holder's current one.
            adapter.removeItemAt(owner.owner.position);
            adapter.notifyItemRemoved(owner.owner.position);
        } else {
            // failed to delete
            View view = owner.owner.view;
            Toast.makeText(view.getContext(),
                    "Failed to delete the picture.", Toast.LENGTH_LONG).show();
        }
    }
}
