/*
 * Shows a grid of published user items chosen by the "type" and "index" arguments, plus a native
 * ad banner loaded into the ad container. onCreateView sets up the grid and loads the banner.
 * initView then attaches a UserPublishAdapter, which is given its own loading view and
 * swipe-to-refresh layout. The adapter is released when the fragment is destroyed.
 */
package paint.by.number.color.coloring.book.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.adapter.BaseGalleryAdapter;
import paint.by.number.color.coloring.book.adapter.UserPublishAdapter;
import paint.by.number.color.coloring.book.helper.UiHelper;
import paint.by.number.color.coloring.book.manager.AdsManager;
import paint.by.number.color.coloring.book.manager.AppManager;

public class UserFilterGridFragment extends Fragment {

    public static boolean isFirstLoad;
    /**
     * This listener is handed to the adapter and only supplies this fragment's context, which is
     * null once the fragment is detached.
     */
    public UserPublishAdapter.PublishClickListener loadListener = new UserPublishAdapter.PublishClickListener() {
        @Override
        public Context getContext() {
            return UserFilterGridFragment.this.getContext();
        }

    };
    public UserPublishAdapter adapter;
    public LinearLayout adContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_filter_grid, container, false);
        RecyclerView userGridView = (RecyclerView) rootView.findViewById(R.id.grid_rv);
        // The grid is set up with no adapter here, and initView attaches one right after.
        UiHelper.setupGridRecyclerView(getContext(), userGridView, null);

        adContainer = (LinearLayout) rootView.findViewById(R.id.ad_container);
        AdsManager.loadNativeBanner(getContext(), adContainer);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is released through the base type, and the field is cleared so nothing keeps
        // it after destroy.
        BaseGalleryAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.release();
        }
        this.adapter = null;
    }

    private void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.grid_rv);
        Log.d("index", "initView: " + getArguments().getInt("index"));
        // The arguments must hold "type" and "index", which pick the feed. For example, type 1
        // with index 3 calls getFeedPager(1, 3).
        this.adapter = new UserPublishAdapter(AppManager.instance.getFeedPager(getArguments().getInt("type"), getArguments().getInt("index")), view.findViewById(R.id.data_loading_view));
        adapter.listener = loadListener;

        this.adapter.bindSwipeRefresh(view.findViewById(R.id.swipe_refresh_view));
        recyclerView.setAdapter(adapter);
    }
}
