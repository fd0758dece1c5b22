/*
 * A tap takes focus from the main view's search field by calling CL_MainView.setSearchFocus with
 * false.
 */
package paint.by.number.color.coloring.book.customviews;

import android.view.View;

public class SearchHideClickListener implements View.OnClickListener {
    public final CL_MainView mainView;

    public SearchHideClickListener(CL_MainView mainView)
    {
        this.mainView = mainView;
    }

    @Override
    public void onClick(View view) {
        CL_MainView.setSearchFocus(mainView, false);
    }
}
