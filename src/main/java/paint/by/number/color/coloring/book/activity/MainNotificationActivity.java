/*
 * Shows the signed-in user's activity feed in a list, or a sign-in panel when nobody is signed in.
 * onResume resets the RecyclerView, calls refreshView and then registers userListener on
 * AppManager. onPause and onDestroy unregister it and release the adapter through clearAdapter, so
 * each resume builds a fresh adapter. refreshView either shows the sign-in panel or wraps the
 * manager's cached paged query in a UserActivityAdapter. That adapter reports loading through
 * NotificationActivityListener, which shows or hides the loading view, and any user change routes
 * through userListener back to refreshView.
 */
package paint.by.number.color.coloring.book.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.adapter.UserActivityAdapter;
import paint.by.number.color.coloring.book.customviews.CL_RoundButton;
import paint.by.number.color.coloring.book.helper.UiHelper;
import paint.by.number.color.coloring.book.manager.AdsManager;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.model.M_UserActivityEntry;
import paint.by.number.color.coloring.book.model.M_UserDetail;

public class MainNotificationActivity extends AppCompatActivity {
    /**
     * Null whenever no feed is bound; refreshView treats null as the signal to build a new
     * adapter, and clearAdapter sets it back to null.
     */
    public UserActivityAdapter adapter;
    /**
     * Registered in onResume and removed in onPause and onDestroy, so user changes only reach
     * refreshView while this screen is in the foreground.
     */
    public AppManager.UserDetailListener userListener = new AppManager.UserDetailListener() {
        @Override
        public void onUserDetailChanged(M_UserDetail userDetail) {
            MainNotificationActivity.onUserUpdated(MainNotificationActivity.this);
        }
    };
    public UserActivityAdapter.NotificationListener loadingListener = new NotificationActivityListener();

    /**
     * Receives loading state from the adapter: true makes data_loading_view visible and false sets
     * it to GONE, so it takes no space.
     */
    public class NotificationActivityListener implements UserActivityAdapter.NotificationListener {
        public AppCompatActivity activity = MainNotificationActivity.this;

        @Override
        public void onLoadingChanged(boolean isLoading) {
            if (isLoading) {
                if (MainNotificationActivity.this != null) {
                    ((LinearLayout) MainNotificationActivity.this.findViewById(R.id.data_loading_view)).setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            if (MainNotificationActivity.this != null) {
                ((LinearLayout) MainNotificationActivity.this.findViewById(R.id.data_loading_view)).setVisibility(View.GONE);
            }
        }
    }
    public ImageView backButton;

    /**
     * Detaches the adapter from the RecyclerView before dropping its listener and calling release,
     * so the list stops using it first. With no adapter it does nothing, so the repeated calls
     * from onPause, onDestroy and refreshView do no harm.
     */
    public final void clearAdapter() {
        if (this.adapter != null) {
            ((RecyclerView) findViewById(R.id.rv_activity)).setAdapter(null);
            this.adapter.listener = null;
            this.adapter.release();
            this.adapter = null;
        }
    }

    public static void onUserUpdated(MainNotificationActivity mainNotificationActivity) {
        mainNotificationActivity.refreshView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_notification);
        this.backButton = (ImageView) findViewById(R.id.btnback);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainNotificationActivity.this.onBackPressed();
            }
        });
        UiHelper.setupLinearRecyclerView(getApplicationContext(), (RecyclerView) findViewById(R.id.rv_activity), null);
        AdsManager.loadNativeBanner(this, (LinearLayout) findViewById(R.id.llAdview));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppManager.instance.userDetailListeners.remove(this.userListener);
        clearAdapter();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppManager.instance.userDetailListeners.remove(this.userListener);
        clearAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any previous adapter is removed and a new LinearLayoutManager installed before
        // refreshView runs; since onPause already nulled the adapter, refreshView builds a new one
        // here.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_activity);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(linearLayoutManager);
        refreshView();
        // The listener is added after the first refresh, so later user changes trigger further
        // refreshes.
        AppManager.instance.addUserDetailListener(this.userListener);
    }

    public final void refreshView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_activity);
        LinearLayout noActivityView = (LinearLayout) findViewById(R.id.user_no_activity_view);
        LinearLayout signInView = (LinearLayout) findViewById(R.id.sign_in_view);
        LinearLayout activityListView = (LinearLayout) findViewById(R.id.activity_list_view);
        LinearLayout loadingView = (LinearLayout) findViewById(R.id.data_loading_view);
        Button button = (Button) findViewById(R.id.btn_sign_in);
        // Signed-out case: only the sign-in panel stays visible, any bound feed is released, and
        // the button starts the login flow through AppManager.
        if (AppManager.instance.getCurrentUser() == null) {
            activityListView.setVisibility(View.GONE);
            noActivityView.setVisibility(View.GONE);
            signInView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            clearAdapter();
            ((CL_RoundButton) findViewById(R.id.btn_sign_in)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppManager.instance.ensureLoggedIn(MainNotificationActivity.this);
                }
            });
        } else if (this.adapter == null) {
            activityListView.setVisibility(View.GONE);
            noActivityView.setVisibility(View.GONE);
            signInView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            AppManager appManager = AppManager.instance;
            String currentUserId = appManager.getCurrentUserId();
            AppManager.PagedQuery<M_UserActivityEntry> pagedQuery = null;
            // When getCurrentUserId returns null, the adapter is built with a null query.
            if (currentUserId != null) {
                // The activity feed query is created once and cached on the manager
                if (appManager.activityFeed == null) {
                    // The path is per user; an id of "abc" gives "gActivity/u/abc/timeline/raw".
                    appManager.activityFeed = new AppManager.PagedQuery<>(M_UserActivityEntry.class, "gActivity/u/" + currentUserId + "/timeline/raw", 2);
                }
                pagedQuery = appManager.activityFeed;
            }
            this.adapter = new UserActivityAdapter(pagedQuery);
            this.adapter.bindSwipeRefresh((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_view));
            this.adapter.listener = this.loadingListener;
            // Passing true to swapAdapter removes and recycles the views left over from the
            // previous adapter.
            recyclerView.swapAdapter(this.adapter, true);
        }
    }
}
