/*
 * Runs when the unpublish confirmation's OK is pressed: it sends a DELETE for the entry and routes
 * the outcome through PublishStatusCallback to a DeleteResultCallback, which updates the list or
 * shows an error.
 */
package paint.by.number.color.coloring.book.adapter;

import paint.by.number.color.coloring.book.dialogs.CommonDialog;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.manager.PublishStatusCallback;
import paint.by.number.color.coloring.book.model.M_UserPublish;

public class DeleteConfirmListener implements CommonDialog.CommonDialogAction {

    public final PictureOptionsCallback owner;

    public DeleteConfirmListener(PictureOptionsCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        AppManager manager = AppManager.instance;
        M_UserPublish publish = owner.publish;
        String entryId = owner.entryId;
        DeleteResultCallback callback = new DeleteResultCallback(this);
        String currentUserId = manager.getCurrentUserId();
        // only the author may delete the picture
        if (entryId != null && currentUserId != null && currentUserId.equals(publish.getEntryAuthorUID())) {
            manager.sendRequest("DELETE", "dPost/u/" + currentUserId + "/p/" + entryId, null,
                    new PublishStatusCallback(manager, callback));
        } else {
            // A missing entry id, no signed-in user or a non-author all report failure locally, so
            // the user gets the same error toast without any request being sent.
            callback.onResult(false, null);
        }
    }
}
