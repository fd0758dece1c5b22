/*
 * Opens the options menu for a picture card, offering the author unpublish and anyone else report.
 * The choice goes to a PictureOptionsCallback that holds the state captured at this click.
 */
package paint.by.number.color.coloring.book.adapter;

import android.view.View;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.dialogs.DropdownDialog;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.model.M_UserPublish;

public class OptionsClickListener implements View.OnClickListener {

    public final UserPublishAdapter2.ViewHolder holder;

    public OptionsClickListener(UserPublishAdapter2.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        // A negative adapter position means the holder is not bound to a row.
        if (position < 0) return;
        // A true result from ensureLoggedIn ends the click, so the menu opens only when it returns
        // false.
        if (AppManager.instance.ensureLoggedIn(view.getContext())) return;
        UserPublishAdapter2 adapter = holder.getAdapter();
        M_UserPublish publish = adapter.getItem(position, UserPublishAdapter2.appContext);
        String entryId = adapter.getEntryId(position);
        String currentUserId = AppManager.instance.getCurrentUserId();
        // No menu is shown without a signed-in user or an author id on the publish.
        if (currentUserId == null || publish.getEntryAuthorUID() == null) return;
        DropdownDialog dialog = DropdownDialog.create(view.getContext(),
                R.dimen.dlg_picture_options_width, new PictureOptionsCallback(this,
                        view, publish, entryId, position));
        dialog.titleRes = R.string.dropdown_picture_options;

        // Item ids 0 and 1 are the option codes PictureOptionsCallback switches on, and the
        // position is the tag it checks.
        if (currentUserId.equals(publish.getEntryAuthorUID())) {
            // unpublish picture
            dialog.addItem(0, "Unpublish picture", position);
        } else {
            // report picture (cannot report own picture)
            dialog.addItemWithColor(1, R.color.red_color_text, "Report picture", position);
        }
        dialog.show();
    }
}
