/*
 * Shows a feed list for the "type" argument in a recycler with a rolling layout. A UserListAdapter
 * fills the list and is given its own loading view and swipe-to-refresh layout. Taps on users go
 * through PublishClickHandler, and the adapter is released when the fragment is destroyed.
 */
package paint.by.number.color.coloring.book.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.adapter.BaseGalleryAdapter;
import paint.by.number.color.coloring.book.adapter.UserListAdapter;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.utils.URollingLayoutManager;

public class ColoringFilterFragment extends Fragment {

    public UserListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_filter_coloring, container, false);


        RecyclerView coloringRecyclerView = (RecyclerView) rootView.findViewById(R.id.coloring_recycler_view);
        coloringRecyclerView.setLayoutManager(new URollingLayoutManager(getContext()));

        // This looks up the same view id as above, so the adapter goes onto the recycler that
        // already has the rolling layout manager.
        RecyclerView buzzRecyclerView = (RecyclerView) rootView.findViewById(R.id.coloring_recycler_view);
        int type = getArguments().getInt("type");
        // The arguments must hold "type". The second pager argument is fixed at 2 here, while
        // UserFilterGridFragment passes its "index" argument instead.
        this.adapter = new UserListAdapter(AppManager.instance.getFeedPager(type, 2), rootView.findViewById(R.id.data_loading_view));
        adapter.listener = new PublishClickHandler(this);

        this.adapter.bindSwipeRefresh(rootView.findViewById(R.id.swipe_refresh_view));
        buzzRecyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release is called through the base adapter type, and the field is then cleared.
        BaseGalleryAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.release();
        }
        this.adapter = null;
    }


}
