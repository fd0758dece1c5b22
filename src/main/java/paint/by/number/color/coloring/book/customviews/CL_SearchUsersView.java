/*
 * Holds the user search results list. On each show it binds the RecyclerView to searchAdapter
 * once, adding a vertical bounce over-scroll. It then shows or hides the "no results" view from
 * the adapter's item count. searchAdapter is a public field assigned from outside.
 */
package paint.by.number.color.coloring.book.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.adapter.UserListAdapter;

public class CL_SearchUsersView extends LinearLayout {
    public UserListAdapter searchAdapter;
    public RecyclerView resultsList;

    public CL_SearchUsersView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            if (!isInEditMode()) {
                // The list gets searchAdapter only on its first binding, so the adapter must be
                // assigned before the view is first shown.
                if (resultsList == null) {
                    resultsList = findViewById(R.id.user_search_results);
                    resultsList.setLayoutManager(new LinearLayoutManager(getContext()));
                    resultsList.setAdapter(searchAdapter);
                    // Attach the over-scroll decoration to the results list
                    new VerticalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(resultsList));
                }

                // The empty message appears when there is no adapter or it holds zero items. It is
                // checked on every show, not when the adapter's data changes.
                if (searchAdapter == null || searchAdapter.getItemCount() == 0) {
                    findViewById(R.id.user_no_search_results).setVisibility(VISIBLE);
                } else {
                    findViewById(R.id.user_no_search_results).setVisibility(GONE);
                }
            }
        }
    }
}
