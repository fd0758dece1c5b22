/*
 * Renders dropdown entries as rows for the dropdown dialog's list. Each row shows the entry text
 * and, when one is set, its color resource.
 */
package paint.by.number.color.coloring.book.dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import paint.by.number.color.coloring.book.R;

public class DropdownItemAdapter extends ArrayAdapter<DropdownDialog.DropdownEntry> {
  public final DropdownDialog dialog;

  public DropdownItemAdapter(DropdownDialog dialog, Context context, int resource,
      int textViewResourceId, List<DropdownDialog.DropdownEntry> objects) {
    super(context, resource, textViewResourceId, objects);
    this.dialog = dialog;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    // A new row is inflated on every call; convertView is not reused.
    View view = this.dialog.getLayoutInflater().inflate(R.layout.rowitem_dialcustom_drop, parent, false);
    TextView textView = (TextView) view.findViewById(android.R.id.text1);
    // A row layout without text1 is returned blank.
    if (textView != null) {
      DropdownDialog.DropdownEntry entry = getItem(position);
      textView.setText(entry.text);
      // Zero keeps the layout's own text color.
      if (entry.colorRes != 0) {
        textView.setTextColor(textView.getResources().getColor(entry.colorRes));
      }
    }
    return view;
  }
}
