/*
 * Keeps a RecyclerView adapter in step with a paged AppManager query whose item and key lists it
 * shares by reference, and leaves row binding and the post-load hook to subclasses. A constructor
 * attaches the query and then either replays the keys it already holds after 200 ms or fetches the
 * first page. From then on, a change listener on the query stops the refresh spinner, calls
 * onDataLoaded and rebinds every row. Swipe-to-refresh and the snackbar retry refetch only when
 * the network is up; otherwise they show the no-internet layout. Positions pass through
 * toDisplayPosition so a reversed list maps onto the same lists, and release() detaches the
 * listener.
 */
package paint.by.number.color.coloring.book.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.customviews.CL_FilterView;
import paint.by.number.color.coloring.book.fragments.UserFilterGridFragment;
import paint.by.number.color.coloring.book.manager.AdsManager;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.model.M_GameLevel;
import paint.by.number.color.coloring.book.model.M_UserPublish;
import paint.by.number.color.coloring.book.utils.EndlessScrollListener;

public abstract class BaseGalleryAdapter<ViewHolder extends RecyclerView.ViewHolder, T>
        extends RecyclerView.Adapter<ViewHolder> {


    /**
     * Static, so shared by every adapter instance; getItem sets it true only once both
     * gameLevelLogged and linearLayoutsPrepared are true, and each swipe refresh clears it.
     */
    public static boolean itemsPrepared;
    public Context context;
    /**
     * Lets getItem log the category of an M_GameLevel only once per adapter.
     */
    public boolean gameLevelLogged = false;

    /**
     * Static and shared by all adapters; while false, the next getItem on a user publish outside
     * the first load rebuilds the ad layouts. It is cleared on position 0, by refreshes outside
     * the first load and by the UserPublishAdapter2 constructor.
     */
    public static boolean linearLayoutsPrepared;
    /**
     * Listener for changes on the data source.
     * Must be removed in release().
     */
    public AppManager.PagedQuery.Listener dataChangeListener = new AppManager.PagedQuery.Listener() {
        @Override
        public void onChanged() {
            // onDataLoaded runs before notifyDataSetChanged, so subclass state such as the empty
            // view and the scroll target is updated before the rows rebind.
            stopRefreshing(BaseGalleryAdapter.this);
            onDataLoaded();
            notifyDataSetChanged();
        }
    };

    /** Query that supplies the items. */
    public AppManager.PagedQuery dataSource;

    /**
     * Both lists belong to the data source and are assigned in setDataSource; they stay
     * index-aligned because removeItemAt drops the same index from each.
     */
    public ArrayList<T> items;
    public ArrayList<String> itemIds;

    /** Reverse order? */
    public boolean reversed = false;

    /**
     * Register swipe refresh listener for manual reloads.
     */
    public void bindSwipeRefresh(SwipeRefreshLayout refreshLayout) {
        // Kept so stopRefreshing and the retry action can reach the spinner; release() nulls it,
        // which turns the refresh handler into a no-op.
        this.swipeRefresh = refreshLayout;
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets preparation so the next getItem redoes it: during the first load only the
                // recent-sort flag is cleared, otherwise the ad layouts are marked for rebuilding.
                itemsPrepared = false;
                if (UserFilterGridFragment.isFirstLoad) {
                    recentSortPending = false;
                }else {
                    linearLayoutsPrepared = false;
                }


                // All three must be set, so after release() the spinner and the source are null
                // and a refresh does nothing.
                if (swipeRefresh != null && dataSource != null && items != null) {

                    if (AppManager.instance.isNetworkAvailable(swipeRefresh.getContext())) {
                        if (noInternetLayout != null)
                            noInternetLayout.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(true);
                        fetchData();
                    } else {

                        // Without a no-internet layout, this branch leaves the spinner as it is
                        // and shows no snackbar.
                        if (noInternetLayout != null) {
                            swipeRefresh.setRefreshing(false);
                            noInternetLayout.setVisibility(View.VISIBLE);
                            if (noInternetSnackbar != null)
                                noInternetSnackbar.show();
                        }

                    }
                }
            }
        });
    }


    public Snackbar noInternetSnackbar;
    public LinearLayout noInternetLayout;

    /**
     * Static helper that accepts an adapter with no bound SwipeRefreshLayout.
     */
    public static void stopRefreshing(BaseGalleryAdapter adapter) {
        if (adapter.swipeRefresh != null) {
            adapter.swipeRefresh.setRefreshing(false);
        }
    }

    public SwipeRefreshLayout swipeRefresh;

    public BaseGalleryAdapter(AppManager.PagedQuery<T> dataSource, LinearLayout llNoInternet, final Activity activity) {
        this.noInternetLayout = llNoInternet;
        // The activity must contain a view with id main_activity_container, which anchors the
        // snackbar.
        noInternetSnackbar = Snackbar.make(activity.getWindow().getDecorView().findViewById(R.id.main_activity_container), paint.by.number.color.coloring.book.R.string.no_internet_connection_failed, Snackbar.LENGTH_LONG);
        // Retry hides the no-internet layout before checking the network, then shows it again with
        // the snackbar if the device is still offline.
        noInternetSnackbar.setAction("Retry", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (swipeRefresh != null && dataSource != null && items != null) {

                    if (noInternetLayout != null)
                        noInternetLayout.setVisibility(View.GONE);

                    if (AppManager.instance.isNetworkAvailable(swipeRefresh.getContext())) {
                        swipeRefresh.setRefreshing(true);
                        fetchData();
                    } else {
                        if (noInternetLayout != null) {
                            swipeRefresh.setRefreshing(false);
                            noInternetSnackbar.show();
                            noInternetLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // setDataSource must run first because it fills itemIds, which the size check below reads.
        // It also registers dataChangeListener, which already exists because field initializers
        // run before the constructor body.
        setDataSource(dataSource);

        // When the query already holds keys, the same steps as dataChangeListener run 200 ms later
        // on a Handler for the current thread, so subclass constructors finish first. With no
        // keys, the first page is requested.
        if (this.itemIds.size() > 0) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopRefreshing(BaseGalleryAdapter.this);
                    onDataLoaded();
                    notifyDataSetChanged();
                }
            }, 200);
        } else {
            fetchData();
        }
    }


    /**
     * Same start-up as the constructor above, but without the no-internet layout or snackbar, so
     * an offline refresh shows nothing.
     */
    public BaseGalleryAdapter(AppManager.PagedQuery<T> dataSource) {
        setDataSource(dataSource);
        if (this.itemIds.size() > 0) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopRefreshing(BaseGalleryAdapter.this);
                    onDataLoaded();
                    notifyDataSetChanged();
                }
            }, 200);
        } else {
            fetchData();
        }
    }

    /**
     * Detaches from the query so its changes no longer reach this adapter; afterwards fetchData
     * and the refresh handlers do nothing, while the item lists stay referenced.
     */
    public void release() {
        if (dataSource != null) {
            dataSource.listeners.remove(dataChangeListener);
            dataSource = null;
        }
        swipeRefresh = null;
    }

    /**
     * Returns the item at the given adapter position.
     * On first use, attaches a native ad layout to every fifth publish.
     */
    public T getItem(final int position, Context context) {
        try {
            // Remembers the last context passed in.
            this.context = context;
            // Requesting row 0 with a context forces the ad layouts to be rebuilt, as long as
            // itemsPrepared is still false.
            if (position == 0) {
                if (context != null) {
                    linearLayoutsPrepared = false;

                }
            }
            if (!itemsPrepared) {

                // The type test uses the raw position, while the returned item uses the display
                // position.
                if (items.get(position) instanceof M_GameLevel) {
                    if (!gameLevelLogged) {
                        M_GameLevel gameLevel = (M_GameLevel) items.get(position);
                        Log.d("category", "getItem: " + gameLevel.getCategory() +"--"+position);
                        gameLevelLogged = true;
                    }

                } else if (items.get(position) instanceof M_UserPublish) {
                    if (context != null) {
                        if (!linearLayoutsPrepared) {
                            // While UserFilterGridFragment.isFirstLoad is true, no ad layouts are
                            // attached.
                            boolean isRecent = UserFilterGridFragment.isFirstLoad;

                            Log.d("RecyclerRestAdapter", "getItem: isRecent------->" + isRecent);

                            if (!isRecent) {


                                int selectedTab = CL_FilterView.selectedTab;

                                // Visits indexes 4, 9, 14 and so on; with 12 items, items 4 and 9
                                // get a layout and i = 14 ends the loop. Each gets a fresh
                                // full-size LinearLayout with 10 px top and bottom padding that
                                // AdsManager fills, which onBindViewHolder then shows in place of
                                // the card.
                                for (int i = 4; i <= items.size(); i += 5) {


                                    // A failure on one index is ignored, so the other indexes
                                    // still get their layout.
                                    try {
                                        M_UserPublish m_userPublish = (M_UserPublish) items.get(i);
                                        LinearLayout linearLayout = new LinearLayout(context);
                                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                        linearLayout.setLayoutParams(layoutParams);
                                        linearLayout.setPadding(0, 10, 0, 10);

                                        AdsManager.loadNativeBanner(context, linearLayout);

                                        m_userPublish.setLinearLayout(linearLayout);
                                    } catch (Exception ex) {
                                    }
                                }
                                linearLayoutsPrepared = true;
                            }
                        }
                    }
                }
                // itemsPrepared turns true only once both flags are set; until then, preparation
                // reruns on later calls.
                if (gameLevelLogged)
                    if (linearLayoutsPrepared) {
                        itemsPrepared = true;
                    }
            }


            // Any exception, such as an out-of-range position or an empty list, makes this return
            // null.
            return items.get(toDisplayPosition(position));
        } catch (Exception e) {
            return null;
        }
    }

    public String getEntryId(int position) {
        // Maps through toDisplayPosition like getItem does, so ids and items stay paired.
        return itemIds.get(toDisplayPosition(position));
    }

    public int findPosition(String entryId) {
        // Null or empty keys give -1, and -1 survives toDisplayPosition, so callers test for a
        // negative result.
        int pos = itemIds != null && itemIds.size() > 0 ? itemIds.indexOf(entryId) : -1;
        return toDisplayPosition(pos);
    }

    /**
     * With reversed set and 10 items, position 2 maps to 10 - 2 - 1 = 7 and position 9 maps to 0,
     * while -1 passes through unchanged. Applying the mapping twice gives back the original
     * position.
     */
    public final int toDisplayPosition(int position) {
        if (!reversed) return position;
        if (position == -1) return -1;
        int count = items != null ? items.size() : 0;
        return count - position - 1;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is the display index, not a value taken from the entry.
        return toDisplayPosition(position);
    }

    /**
     * Called after each data change, or 200 ms after construction when keys already exist, and
     * always before notifyDataSetChanged.
     */
    public abstract void onDataLoaded();

    public void fetchData() {
        if (dataSource != null) {
            // A limit of 1 fetches the path as plain JSON, and any other limit goes through
            // dispatchRequest with the query's availability flag; both answers go to
            // firstPageHandler.
            if (dataSource.limit == 1) {
                AppManager.instance.getJson(dataSource.path, dataSource.firstPageHandler);
            } else {
                AppManager.dispatchRequest(AppManager.instance, "GET",
                        dataSource.path, dataSource.isAvailable(), dataSource.firstPageHandler);
            }
        }

    }


    /** Removes the item at the given adapter position. */
    public void removeItemAt(int position) {
        int displayPos = toDisplayPosition(position);
        // A negative index, as -1 maps to, removes nothing; an index past the end throws from
        // ArrayList.remove.
        if (displayPos >= 0) {
            items.remove(displayPos);
            itemIds.remove(displayPos);
        }
    }

    /**
     * Cleared by a swipe refresh that happens during the first load.
     */
    public boolean  recentSortPending = false;

    public void setDataSource(AppManager.PagedQuery<T> dataSource) {
        // A replaced query is marked stopped, while the same query passed again keeps running.
        if (this.dataSource != null
                && this.dataSource != dataSource) {
            this.dataSource.stopped = true;
        }
        this.dataSource = dataSource;
        // dataSource must not be null, since it is dereferenced right below whatever the listener
        // check decides.
        if (dataChangeListener != null)
            dataSource.listeners.add(dataChangeListener);
        // The lists are shared by reference, so the query's updates and this adapter's removals
        // show up in both.
        this.items = dataSource.items;
        this.itemIds = dataSource.itemKeys;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Each attach adds a new PagedLoader built with whatever layout manager the RecyclerView
        // has at that moment.
        recyclerView.addOnScrollListener(new PagedLoader(recyclerView.getLayoutManager()));
    }

    /**
     * The endless-scroll listener of this adapter; it pages the adapter's own data source.
     */
    public class PagedLoader extends EndlessScrollListener {
        /**
         * Gives code that holds only the listener access to the enclosing adapter.
         */
        public final BaseGalleryAdapter owner = BaseGalleryAdapter.this;

        public PagedLoader(RecyclerView.LayoutManager layoutManager) {
            super(layoutManager);
        }
    }


}
