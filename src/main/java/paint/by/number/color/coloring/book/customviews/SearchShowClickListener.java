/*
 * A tap gives focus to the main view's search field by calling CL_MainView.setSearchFocus with
 * true.
 */
package paint.by.number.color.coloring.book.customviews;

import android.view.View;

public class SearchShowClickListener implements View.OnClickListener {
    public final CL_MainView mainView;

    public SearchShowClickListener(CL_MainView mainView)
    {
        this.mainView = mainView;
    }

    @Override
    public void onClick(View view) {
        CL_MainView.setSearchFocus(mainView, true);
    }
}
