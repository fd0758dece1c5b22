/*
 * Closes the dropdown dialog it holds when its view is tapped; the dropdown's done button uses it.
 */
package paint.by.number.color.coloring.book.dialogs;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
  public final DropdownDialog dialog;

  public DismissClickListener(DropdownDialog dialog) {
    this.dialog = dialog;
  }

  public void onClick(View view) {
    this.dialog.dismiss();
  }
}
