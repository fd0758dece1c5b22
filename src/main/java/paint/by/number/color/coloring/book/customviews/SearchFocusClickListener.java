/*
 * A tap gives the main view's search field focus through CL_MainView.setSearchFocus with true.
 */
package paint.by.number.color.coloring.book.customviews;

import android.view.View;

public class SearchFocusClickListener implements View.OnClickListener {
    public final CL_MainView mainView;

    public SearchFocusClickListener(CL_MainView mainView)
    {
        this.mainView = mainView;
    }

    @Override
    public void onClick(View view) {
        CL_MainView.setSearchFocus(mainView, true);
    }
}
