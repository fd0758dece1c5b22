package paint.by.number.color.coloring.book.utils;

import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import paint.by.number.color.coloring.book.adapter.BaseGalleryAdapter;
import paint.by.number.color.coloring.book.fragments.MyPostListFragment;
import paint.by.number.color.coloring.book.manager.AppManager;

/**
 * Requests the next page once the last visible item comes within visibleThreshold of the end.
 * Instances must be BaseGalleryAdapter.PagedLoader, because onScrolled casts this to it.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public RecyclerView.LayoutManager layoutManager;
    public int currentPage = 0;
    /**
     * Starts true, so nothing is requested until the first page raises the item count above
     * previousTotal.
     */
    public boolean loading = true;
    // Sets the starting page index
    public int startingPage = 0;

    public int previousTotal = 0;

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    public int visibleThreshold = 5;

    public EndlessScrollListener(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            this.layoutManager = layoutManager;
        } else if (layoutManager instanceof GridLayoutManager) {
            this.layoutManager = layoutManager;
            // Threshold scales with column count. For example, 3 spans give 15 items, which is
            // five rows.
            visibleThreshold = visibleThreshold * ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            this.layoutManager = layoutManager;
            visibleThreshold = visibleThreshold * ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int lastVisibleItemPosition = 0;
        int totalItemCount = layoutManager.getItemCount();

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Staggered grids report one position per span, and the largest is taken as the last
            // visible item.
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // get maximum element within the list
            lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // If the total item count is smaller than before, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotal) {
            this.currentPage = this.startingPage;
            this.previousTotal = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        // If it's still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the
        // total item count.
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // If it isn't currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, the next page is requested.
        if (!loading && ((lastVisibleItemPosition + visibleThreshold) > totalItemCount)) {
            currentPage++;
                      Log.d("currentPage", "onScrolled: " + currentPage);

            AppManager.PagedQuery dataSource = ((BaseGalleryAdapter.PagedLoader)this).owner.dataSource;
            if (dataSource != null) {
                // A null mNextKey means no more pages. currentPage still advances, and loading
                // stays true until the count grows.
                if (dataSource.mNextKey != null) {
                    // Single-item sources go through getJson instead of the paged request; the
                    // next page's items are appended as for the other sources.
                    if (dataSource.limit == 1) {
                        AppManager.instance.getJson(dataSource.path + "?next=" + dataSource.mNextKey, dataSource.nextPageHandler);
                    } else if (dataSource.path.startsWith("faPost")) {
                        // faPost paths are rewritten to the daily-star path for the fragment's
                        // current page. The adapter's prepared flags are cleared before the
                        // request is made.
                        dataSource.path = "faPost/daily-star/null/" + MyPostListFragment.page;
                        Log.d("AppManager", "onCompleted: mPath " + dataSource.path);
                        BaseGalleryAdapter.itemsPrepared = false;
                        BaseGalleryAdapter.linearLayoutsPrepared = false;
                        AppManager.dispatchRequest(AppManager.instance, "GET", dataSource.path + "?next=" + dataSource.mNextKey, dataSource.isAvailable(), dataSource.nextPageHandler);
                    } else {
                        AppManager.dispatchRequest(AppManager.instance, "GET", dataSource.path + "?next=" + dataSource.mNextKey, dataSource.isAvailable(), dataSource.nextPageHandler);
                    }
                }
            }

            // Blocks further requests until a larger item count shows the page arrived.
            loading = true;
        }
    }

    // function to find out the maximum item within visibleItemPositions
    private int getLastVisibleItem(int[] lastVisibleItemPositions) {
        // An empty array gives 0. Spans with no visible item report -1 and lose to any real
        // position.
        int maxPosition = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++) {
            if (i == 0) {
                maxPosition = lastVisibleItemPositions[i];
            } else if (lastVisibleItemPositions[i] > maxPosition) {
                maxPosition = lastVisibleItemPositions[i];
            }
        }
        return maxPosition;
    }



}
