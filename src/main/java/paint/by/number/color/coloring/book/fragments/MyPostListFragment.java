/*
 * Lists the current user's own posts in a swipe-refreshable vertical list backed by a paged query
 * stored on AppManager. The view and adapter are built in onCreateView and the adapter is released
 * in onDestroyView, while the query object outlives both and is reused for the next view.
 */
package paint.by.number.color.coloring.book.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.adapter.UserPublishAdapter2;
import paint.by.number.color.coloring.book.helper.UiHelper;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.model.M_UserPublish;

public class MyPostListFragment extends Fragment {

    public RecyclerView postList;

    public UserPublishAdapter2 postAdapter;
/**
 * Static, so it is shared by every instance; it is reset to 0 before the query path is built.
 */
public static int  page = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_mypostlist, container, false);

        postList = (RecyclerView) view.findViewById(R.id.publish_list);
        UiHelper.setupLinearRecyclerView(getContext(), postList, null);
        postList.setVisibility(View.VISIBLE);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_view);
        // Built once per view; onDestroyView releases it and sets it back to null.
        if (postAdapter == null) {
         page = 0;
            if (AppManager.instance.userPosts == null) {
                // With user id 42 and page 0 the path is faPost/daily-star/42/0. The query is
                // created only while AppManager.userPosts is null, so later page values never
                // reach an existing query.
                AppManager.instance.userPosts = new AppManager.PagedQuery<>(M_UserPublish.class, "faPost/daily-star/" + AppManager.instance.getCurrentUserId() + "/" + page,1);
            }
            AppManager.PagedQuery<M_UserPublish>  posts = AppManager.instance.userPosts;
            View loadingView = view.findViewById(R.id.data_loading_view);
            // The loading view and swipe layout are handed to the adapter, which drives them from
            // then on.
            postAdapter = new UserPublishAdapter2(posts, loadingView, null, getContext());

            postAdapter.bindSwipeRefresh(swipeRefreshLayout);
            postList.setAdapter(postAdapter);
        }
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (postAdapter != null)
            postAdapter.release();
        postAdapter = null;
    }

}
