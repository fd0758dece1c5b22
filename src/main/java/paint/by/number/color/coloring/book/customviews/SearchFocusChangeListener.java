/*
 * Shows the soft keyboard when the main view's user search field gains focus and hides it when the
 * field loses focus, using the field's window token.
 */
package paint.by.number.color.coloring.book.customviews;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import paint.by.number.color.coloring.book.R;

public class SearchFocusChangeListener implements View.OnFocusChangeListener {
    public final CL_MainView mainView;

    public SearchFocusChangeListener(CL_MainView mainView)
    {
        this.mainView = mainView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText commentEdit = mainView.findViewById(R.id.user_search_edit);
        // Focus changes from any view other than the search field are ignored, so the listener
        // does nothing if it is attached elsewhere.
        if (v != commentEdit)
            return;

        if (hasFocus)
        {
            InputMethodManager imm = (InputMethodManager) mainView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
        }
        else
        {
            InputMethodManager imm = (InputMethodManager) mainView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
        }
    }
}
