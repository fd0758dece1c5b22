/*
 * Runs a new user search on each change of the main view's search text and shows the results in
 * the search users view. The first search creates the adapter and puts it in the results list;
 * later searches give the same adapter a new data source and fetch it again. The before and after
 * callbacks do nothing.
 */
package paint.by.number.color.coloring.book.customviews;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.adapter.UserListAdapter;
import paint.by.number.color.coloring.book.manager.AppManager;

public class SearchTextWatcher implements TextWatcher {
    public final CL_MainView mainView;

    public SearchTextWatcher(CL_MainView mainView)
    {
        this.mainView = mainView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // No search runs until the search users view exists, is visible and has its results list.
        if (mainView.searchUsersView == null || mainView.searchUsersView.getVisibility() != View.VISIBLE)
            return;

        CL_SearchUsersView usersView = mainView.searchUsersView;
        // The query is read from the field itself, not from the changed sequence that is passed
        // in.
        String query = ((EditText)mainView.findViewById(R.id.user_search_edit)).getText().toString();

        if (usersView.resultsList == null)
            return;

        // On reuse, the loading view is shown and the "no results" view is hidden before the
        // fetch. The reset of the data set clears the old rows before the new results arrive.
        if (usersView.searchAdapter != null)
        {
            usersView.findViewById(R.id.data_loading_view).setVisibility(View.VISIBLE);
            usersView.findViewById(R.id.user_no_search_results).setVisibility(View.GONE);
            usersView.searchAdapter.setDataSource(
                    AppManager.instance.searchUsers(query));
            usersView.searchAdapter.notifyDataSetChanged();
            usersView.searchAdapter.fetchData();
        }
        else
        {
            // The new adapter gets the loading and "no results" views, and a listener bound to the
            // users view; swapping with true recycles any existing rows.
            usersView.searchAdapter = new UserListAdapter(
                    AppManager.instance.searchUsers(query),
                    usersView.findViewById(R.id.data_loading_view),
                    usersView.findViewById(R.id.user_no_search_results)
            );
            usersView.searchAdapter.listener = new SearchUsersPublishListener(usersView);
            usersView.resultsList.swapAdapter(
                    usersView.searchAdapter, true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
