/*
 * Shows posts from users the current user follows, or a placeholder when the user follows nobody.
 * updateView does all the work: it picks the empty or the list state from the current user's
 * following count, builds a paged adapter the first time it is needed, and registers a listener so
 * that later user-detail changes rerun it through refresh. The paged query lives on AppManager and
 * is shared across fragment instances. onDestroy releases the adapter and unregisters the
 * listener, and onResume asks an existing adapter to fetch again.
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
import paint.by.number.color.coloring.book.model.M_UserDetail;
import paint.by.number.color.coloring.book.model.M_UserPublish;

public class FollowingFragment extends Fragment {
    public RecyclerView postList;

    public UserPublishAdapter2 postAdapter;

    /**
     * Reruns updateView with the current root view whenever AppManager reports new user details;
     * getView() is null once the view is gone, and updateView then does nothing.
     */
    public AppManager.UserDetailListener userDetailListener = new AppManager.UserDetailListener() {
        @Override
        public void onUserDetailChanged(M_UserDetail userDetail) {
            refresh(FollowingFragment.this, getView());
        }
    };

    public static void refresh(FollowingFragment fragment, View root) {
        fragment.updateView(root);
    }

    public final void updateView(View root) {
        if (null != root) {
            postList = (RecyclerView) root.findViewById(R.id.publish_list);

            M_UserDetail user = AppManager.instance.getCurrentUser();
            // A missing user, or a following count of zero or less, shows the not-following
            // layout, hides the list and the loader, and turns off swipe refresh.
            if (user == null || user.getUserFollowingCount() <= 0L) {
                root.findViewById(R.id.usernot_following_layout).setVisibility(View.VISIBLE);
                root.findViewById(R.id.data_loading_view).setVisibility(View.GONE);
                postList.setVisibility(View.GONE);
                root.findViewById(R.id.swipe_refresh_view).setEnabled(false);
                // Dropping the adapter here means that a later call with a positive count builds a
                // fresh one.
                if (postAdapter != null) {
                    postList.setAdapter(null);
                    if (postAdapter != null)
                        postAdapter.release();
                    postAdapter = null;

                }
            } else {
                root.findViewById(R.id.usernot_following_layout).setVisibility(View.GONE);
                postList.setVisibility(View.VISIBLE);

                if (postAdapter == null) {
                    // With no user id, posts stays null and the adapter is built with a null
                    // source.
                    AppManager.PagedQuery<M_UserPublish> posts = null;

                    String userId = AppManager.instance.getCurrentUserId();
                    if (userId != null) {
                        // Created only while null, so the user id in its path, for example
                        // gfollow/u/42/fpost, is the id that was current when it was first
                        // created.
                        if (AppManager.instance.galleryPosts == null) {
                            AppManager.instance.galleryPosts = new AppManager.PagedQuery<>(M_UserPublish.class, "gfollow/u/" + userId + "/fpost",2);
                        }
                        posts = AppManager.instance.galleryPosts;
                    }
                    View loadingView = root.findViewById(R.id.data_loading_view);

                    postAdapter = new UserPublishAdapter2(posts, loadingView, null, getContext());
                    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_view);
                    postAdapter.bindSwipeRefresh(swipeRefreshLayout);
                    postList.setAdapter(postAdapter);
                }
            }

            // Runs on every call with a non-null root, including each refresh triggered by this
            // same listener.
            AppManager.instance.addUserDetailListener(userDetailListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_following, container, false);
        // This local shadows the field; updateView sets the field from the same view id.
        RecyclerView postList = (RecyclerView) view.findViewById(R.id.publish_list);
        UiHelper.setupLinearRecyclerView(getContext(), postList, null);
        updateView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (postAdapter != null)
            postAdapter.release();
        postAdapter = null;
        AppManager.instance.userDetailListeners.remove(userDetailListener);
    }


    /**
     * Refetches and reattaches only an adapter that is already built; any exception from either
     * step is swallowed.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (postAdapter != null) {
                postAdapter.fetchData();
                postList.setAdapter(postAdapter);
            }
        } catch (Exception ex) {
        }

    }
}
