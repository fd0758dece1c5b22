/*
 * Shows the current user's published pictures, or a sign-in prompt when AppManager has no current
 * user. updateView decides which panel is visible, and once a user is present it creates the list
 * adapter from AppManager's posts pager. It runs from onCreateView, and again from userListener
 * whenever AppManager reports a user change. The adapter is kept in a static field so other
 * classes, such as the upload callback in PictureActionListener, can ask it to refetch. onDestroy
 * releases it and clears that field.
 */
package paint.by.number.color.coloring.book.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.adapter.UserPublishAdapter2;
import paint.by.number.color.coloring.book.customviews.CL_RoundButton;
import paint.by.number.color.coloring.book.helper.UiHelper;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.model.M_UserDetail;

/**
 * A simple {@link Fragment} subclass.
 */
public class PublishedWorksFragment extends Fragment {

    public RecyclerView recyclerView;

    /**
     * Shared by every instance and by PictureActionListener; null while no user is shown and after
     * onDestroy.
     */
    public static UserPublishAdapter2 publishedAdapter;

    public PublishedWorksFragment() {
        // Required empty public constructor
    }

    /**
     * Called by the adapter with the loaded item count. Zero items reveals the "none published"
     * layout and any other count hides it; the sign-in prompt is hidden in both cases. Nothing
     * happens when the fragment has no view.
     */
    public UserPublishAdapter2.ItemActionListener countListener = new UserPublishAdapter2.ItemActionListener() {
        @Override
        public void onItemsLoaded(int count) {
            View myPublishedView = getView();
            if (myPublishedView != null) {
                if (count > 0) {
                    myPublishedView.findViewById(R.id.usernot_signed_in).setVisibility(View.GONE);
                    myPublishedView.findViewById(R.id.usernone_published_layout).setVisibility(View.GONE);
                } else {
                    myPublishedView.findViewById(R.id.usernot_signed_in).setVisibility(View.GONE);
                    myPublishedView.findViewById(R.id.usernone_published_layout).setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void scrollTo(int position) {

        }
    };

    public static void refreshUser(PublishedWorksFragment fragment, M_UserDetail result, View publishedView) {
        fragment.updateView(result, publishedView);
    }

    /**
     * Takes the view as a parameter because getView() still returns null while onCreateView runs.
     * With no user, the adapter is released and nulled, so a later sign-in builds a new one. With
     * a user and an existing adapter, it refetches only when AppManager.uploadFinished is set, and
     * it clears the flag so the next call does not refetch again.
     */
    public final void updateView(M_UserDetail userDetail, View publishedView) {
        if (publishedView == null)
            return;

        RecyclerView recyclerView = publishedView.findViewById(R.id.myworks_published_view);
        if (userDetail == null) {
            View viewNotSignIn = publishedView.findViewById(R.id.usernot_signed_in);
            viewNotSignIn.setVisibility(View.VISIBLE);
            publishedView.findViewById(R.id.usernone_published_layout).setVisibility(View.GONE);
            publishedView.findViewById(R.id.data_loading_view).setVisibility(View.GONE);
            if (publishedAdapter != null){
                publishedAdapter.release();
                publishedAdapter = null;
            }
        } else {
            if (publishedAdapter == null) {
                View viewSignIn = publishedView.findViewById(R.id.usernot_signed_in);
                viewSignIn.setVisibility(View.GONE);
                publishedView.findViewById(R.id.usernone_published_layout).setVisibility(View.GONE);
                publishedView.findViewById(R.id.data_loading_view).setVisibility(View.VISIBLE);
                RecyclerView publishedList = publishedView.findViewById(R.id.myworks_published_view);
                AppManager appManager = AppManager.instance;
                // The pager is fetched for the user id current at this moment, so a different user
                // needs the adapter released first, as the null-user branch above does.
                publishedAdapter = new UserPublishAdapter2(appManager.getUserPostsPager(appManager.getCurrentUserId()), publishedView.findViewById(R.id.data_loading_view), null, getContext());
                publishedAdapter.listener = countListener;
                publishedList.setAdapter(publishedAdapter);
            } else if (AppManager.instance.uploadFinished) {
                AppManager.instance.uploadFinished = false;
                publishedAdapter.fetchData();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View publishedView = inflater.inflate(R.layout.fragment_user_myworks_published, container,false);
        recyclerView = publishedView.findViewById(R.id.myworks_published_view);
        // No adapter here; updateView attaches one once a user is present.
        UiHelper.setupLinearRecyclerView(getContext(), recyclerView, null);

        CL_RoundButton btnSignIn = publishedView.findViewById(R.id.btn_sign_in);
        btnSignIn.setOnClickListener(new SignInClickListener(this));

        updateView(AppManager.instance.getCurrentUser(), publishedView);

        // Removed again in onDestroy, so user changes stop reaching this fragment once it is
        // destroyed.
        AppManager.instance.addUserDetailListener(userListener);

        return publishedView;
    }
    /**
     * Initialized during construction, before onCreateView registers it. Passes getView(), which
     * is null once the view is destroyed, and updateView then returns at once.
     */
    public AppManager.UserDetailListener userListener = new AppManager.UserDetailListener() {
        @Override
        public void onUserDetailChanged(M_UserDetail user) {
            refreshUser(PublishedWorksFragment.this, user, getView());
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppManager.instance.userDetailListeners.remove(userListener);
        if (publishedAdapter != null) {
            publishedAdapter.release();
            publishedAdapter = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refetches and swaps the same adapter back in, removing and recycling the
        // existing rows so they are bound again from the fetched data.
        if (publishedAdapter != null) {
            publishedAdapter.fetchData();
            RecyclerView publishedList = getView().findViewById(R.id.myworks_published_view);
            publishedList.swapAdapter(publishedAdapter, true);
        }
    }
}
