/*
 * Carries out the choice made in a picture's options menu: option 0 opens a confirmation dialog
 * whose OK runs a DeleteConfirmListener, and option 1 sends a report through the view holder. The
 * fields keep what the click captured, so the delete chain can later reach the publish, entry id,
 * position and view.
 */
package paint.by.number.color.coloring.book.adapter;

import android.view.View;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.dialogs.CommonDialog;
import paint.by.number.color.coloring.book.dialogs.DropdownDialog;
import paint.by.number.color.coloring.book.model.M_UserPublish;

public class PictureOptionsCallback implements DropdownDialog.DropdownSelectionListener {

    /**
     * Leads back to the view holder, which is used for reporting and by DeleteResultCallback to
     * find the adapter.
     */
    public final OptionsClickListener owner;

    /** The clicked view, used for dialog creation */
    public final View view;

    /** The associated picture publish data and entry ID */
    public final M_UserPublish publish;
    public final String entryId;

    /** Position in adapter */
    public final int position;

    public PictureOptionsCallback(OptionsClickListener owner, View view,
                           M_UserPublish publish, String entryId, int position) {
        this.owner = owner;
        this.view = view;
        this.publish = publish;
        this.entryId = entryId;
        this.position = position;
    }

    @Override
    public void onItemSelected(int option, Object tag) {
        // The tag must be an Integer, the position given to addItem; a negative one skips both
        // options.
        if ((Integer) tag >= 0) {


            if (option == 0) {
                // unpublish picture
                CommonDialog dialog = CommonDialog.create(view.getContext());
                dialog.message = dialog.getContext().getResources().getString(R.string.publish_delete_query);
                dialog.cancelText = dialog.getContext().getResources().getString(R.string.dialog_no);
                dialog.cancelListener = null;

                // Holds this callback so the confirmed delete can read the publish, entry id and
                // position.
                DeleteConfirmListener action = new DeleteConfirmListener(this);
                dialog.okColor = dialog.getContext().getResources().getColor( R.color.light_blue_button);
                dialog.okText = dialog.getContext().getResources().getString(R.string.publish_delete_ok);

                dialog.okListener = action;
                dialog.show();

            } else if (option == 1) {
                // report picture
                UserPublishAdapter2.ViewHolder.reportPicture(owner.holder, publish, entryId);
            }

        }
    }
}
