/*
 * Builds a single-choice list dialog from entries that callers add before showing it. create
 * stores the selection listener and the width, and addItem and addItemWithColor fill the items.
 * onCreate binds the items to the list through DropdownItemAdapter and DropdownItemClickListener.
 * Tapping an entry hands its id and value to the listener, while the done button dismisses without
 * a choice.
 */
package paint.by.number.color.coloring.book.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.customviews.CL_CustomButton;

public class DropdownDialog extends Dialog {
  /**
   * Entries in display order; the adapter is built over this same list, so list positions index
   * straight into it.
   */
  public ArrayList<DropdownEntry> items;
  public DropdownSelectionListener listener;
  public int maxWidth;
  /**
   * String resource for the title; 0 hides both the title and its divider.
   */
  public int titleRes;

  public interface DropdownSelectionListener {
    void onItemSelected(int id, Object value);
  }

  /**
   * A colorRes of 0 keeps the row's default text color, and value is passed back to the listener
   * unchanged on selection.
   */
  public class DropdownEntry {
    public int id;
    public int colorRes;
    public String text;
    public Object value;

    public DropdownEntry(int id, int colorRes, String text, Object value) {
      this.id = id;
      this.colorRes = colorRes;
      this.text = text;
      this.value = value;
    }
  }

  public static DropdownDialog create(Context context, int widthRes, DropdownSelectionListener listener) {
    DropdownDialog dialog = new DropdownDialog(context, R.style.dailog_common);
    dialog.listener = listener;
    // widthRes names a dimension resource; its pixel size is truncated to a whole number by the
    // cast.
    dialog.maxWidth = (int) context.getResources().getDimension(widthRes);
    return dialog;
  }

  public DropdownDialog(Context context, int resource) {
    super(context, resource);
    this.items = new ArrayList();
  }

  public void addItemWithColor(int id, int colorRes, String name, Object value) {
    this.items.add(new DropdownEntry(id, colorRes, name, value));
  }

  public void addItem(int id, String name, Object value) {
    // A color of 0 means the adapter applies no color override.
    this.items.add(new DropdownEntry(id, 0, name, value));
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_custom_dropdown);
    Window window = getWindow();
    int width = this.maxWidth;
    // With the plain constructor maxWidth stays 0 and the window wraps its content.
    if (this.maxWidth == 0) {
      width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }
    window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    getWindow().getAttributes().dimAmount = 0.85f;
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    setCanceledOnTouchOutside(true);
    // Without a listener no choice could be reported, so the dialog closes before any rows are
    // bound.
    if (this.listener == null) {
      dismiss();
      return;
    }
    // A title of 0 counts as no title.
    if (this.titleRes != 0) {
      ((TextView) findViewById(R.id.toolbar_title)).setText(this.titleRes);
      findViewById(R.id.toolbar_title).setVisibility(View.VISIBLE);
      findViewById(R.id.divider_view).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.toolbar_title).setVisibility(View.GONE);
      findViewById(R.id.divider_view).setVisibility(View.GONE);
    }
    ListView listView = (ListView) findViewById(R.id.listview);
    ((CL_CustomButton) findViewById(R.id.done)).setOnClickListener(new DismissClickListener(this));
    // android.R.id.text1 is the view the adapter fills in each row layout.
    DropdownItemAdapter adapter = new DropdownItemAdapter(this, getContext(), R.layout.rowitem_dialcustom_drop, android.R.id.text1, this.items);
    listView.setOnItemClickListener(new DropdownItemClickListener(this));
    listView.setAdapter(adapter);
    listView.setHovered(false);
  }

  public void show() {
    // Show while not focusable so the hidden system UI is not brought back
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    super.show();
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
  }
}
