package paint.by.number.color.coloring.book.dialogs;

import android.view.View;
import android.widget.AdapterView;

public class DropdownItemClickListener implements AdapterView.OnItemClickListener {
  public final DropdownDialog dialog;

  public DropdownItemClickListener(DropdownDialog dialog) {
    this.dialog = dialog;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The position maps straight into dialog.items because the adapter is built over that same list.
    DropdownDialog.DropdownEntry item = this.dialog.items.get(position);
    // With no listener, a tap does nothing and the dialog stays open.
    if (this.dialog.listener != null) {
      this.dialog.listener.onItemSelected(item.id, item.value);
      this.dialog.dismiss();
    }
  }
}
