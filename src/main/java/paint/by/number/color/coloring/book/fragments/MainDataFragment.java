/*
 * Loads category names from the server and shows one tab per category, with each tab a grid of
 * levels. downloadService fetches the list on an OkHttp thread. A successful parse posts
 * CategoriesUpdateTask to the UI thread, which builds CategoryPagerAdapter, and each page is a
 * GalleryGridFragment for one category. Failed requests and a missing network both end in the
 * message layout, a Retry snackbar and a stopped spinner. Tapping a level opens the store for ad
 * items, the share screen for finished levels, or the game after a credit check.
 */
package paint.by.number.color.coloring.book.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.api.internal.j2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.activity.MainActivity;
import paint.by.number.color.coloring.book.activity.MainNumGameActivity;
import paint.by.number.color.coloring.book.activity.MainShareImageActivity;
import paint.by.number.color.coloring.book.adapter.BaseGalleryAdapter;
import paint.by.number.color.coloring.book.adapter.CategoryLevelAdapter;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.manager.CreditsManager;
import paint.by.number.color.coloring.book.manager.GameStorage;
import paint.by.number.color.coloring.book.model.M_AdItem;
import paint.by.number.color.coloring.book.model.M_GameLevel;
import paint.by.number.color.coloring.book.utils.RefreshEvent;

import pl.droidsonroids.gif.GifImageView;

public class MainDataFragment extends Fragment {

    /**
     * These views are set in onCreateView and are public because CategoriesUpdateTask reads and
     * changes them from outside.
     */
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public GifImageView loadingView;
    public LinearLayout msgLayout;
    public SwipeRefreshLayout refreshLayout;
    public Snackbar snackbar;
    public CategoryPagerAdapter pagerAdapter;

    /**
     * Each page position maps to the category name at that index, which serves both as the tab
     * title and as the grid's category argument.
     */
    public static class CategoryPagerAdapter extends FragmentPagerAdapter {
        public List<String> categories = new ArrayList();

        /**
         * The given list is edited in place, not copied. For ["daily","animals","food"] the pages
         * become ["New","Popular","animals","food"].
         */
        public CategoryPagerAdapter(FragmentManager fm, ArrayList<String> categoriesNew) {
            super(fm);
            this.categories = categoriesNew;
            // remove(Object) drops only the first "daily", and leaves the list unchanged if there
            // is none.
            categories.remove("daily");
            categories.add(0, "New");
            categories.add(1, "Popular");
        }

        public int getCount() {
            return this.categories.size();
        }

        /**
         * FragmentPagerAdapter calls getItem only when it holds no fragment for the position yet.
         * Each new grid receives its category through the "section_category" argument.
         */
        public Fragment getItem(int position) {
            String category = this.categories.get(position);
            GalleryGridFragment fragment = new GalleryGridFragment();
            Bundle args = new Bundle();
            args.putString("section_category", category);
            fragment.setArguments(args);
            return fragment;
        }

        public CharSequence getPageTitle(int position) {
            return this.categories.get(position);
        }
    }

    /**
     * One category's level grid. It handles taps passed on by CategoryLevelAdapter and redraws
     * whenever a RefreshEvent is posted on the default EventBus while it is started.
     */
    public static class GalleryGridFragment extends Fragment implements CategoryLevelAdapter.LevelClickListener {
        public GifImageView loadingView;
        public RecyclerView recyclerView;
        public SwipeRefreshLayout refreshLayout;
        public CategoryLevelAdapter adapter;

        @Override
        public void onLevelClick(M_GameLevel level) {
            // Ad items open the app's listing in the store app. If no activity handles the market
            // scheme, the same listing opens as a web page instead.
            if (level instanceof M_AdItem) {
                Log.d("package", "onClick: paint.by.number.color.coloring.book");
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=paint.by.number.color.coloring.book")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=paint.by.number.color.coloring.book")));
                }
            } else if (level != null) {
                if (GameStorage.instance.isGameFinished(level)) {
                    // The saved image is found by the last path segment of the level file name.
                    // For "levels/cat/01" it checks MyColorByNumber/01.png on external storage,
                    // and otherwise falls back to the file GameStorage saved for the level.
                    String[] parts = level.getFileName().split("/");
                    File drawingFile = new File(new File(Environment.getExternalStorageDirectory().toString(), "MyColorByNumber"), parts[parts.length - 1] + ".png");
                    if (!drawingFile.exists()) {
                        drawingFile = GameStorage.instance.getSavedLevelFile(level);
                    }
                    Intent shareIntent = new Intent(getActivity(), MainShareImageActivity.class);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    shareIntent.putExtra("path", drawingFile.getAbsolutePath());
                    startActivity(shareIntent);
                } else if (AppManager.instance.isNetworkAvailable(getActivity())) {
                    // When j2.C returns true for the context, the game opens at once and the
                    // unlock and credit checks below are skipped.
                    if (j2.C(getContext())) {
                        getContext().startActivity(MainNumGameActivity.createIntent(getContext(), level));
                    } else if (CreditsManager.instance.isUnlocked(level.getFileName())) {
                        startActivity(MainNumGameActivity.createIntent(getActivity(), level));
                    } else {
                        // Locked levels cost 200 credits. With 250 credits, spendCredits is called
                        // with the file name and 200, and the game opens. With 150 credits, the
                        // purchase screen opens only when the host is MainActivity; otherwise the
                        // tap does nothing.
                        if (CreditsManager.instance.getCredits() >= 200) {
                            CreditsManager.instance.spendCredits(level.getFileName(), 200);
                            startActivity(MainNumGameActivity.createIntent(getActivity(), level));
                        } else if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).openPurchase(level, true);
                        }
                    }
                } else {
                    // The Retry action only dismisses the snackbar; it does not retry.
                    Snackbar.make(recyclerView, R.string.no_internet_connection_failed, Snackbar.LENGTH_LONG).setAction("Retry", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The action only dismisses the snackbar.
                        }

                    }).show();
                }
            }
        }

        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_view_pager, container, false);
            recyclerView = view.findViewById(R.id.recyclerView);
            refreshLayout = view.findViewById(R.id.swiperefresh);
            loadingView = (GifImageView) view.findViewById(R.id.loading_view);
            // Without arguments, the grid gets no adapter and stays empty.
            if (getArguments() != null) {
                String category = getArguments().getString("section_category");
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                // The adapter is given the level pager for this category, the message layout and,
                // below, the swipe layout.
                adapter = new CategoryLevelAdapter(AppManager.instance.getGameLevelPager(category), view.findViewById(R.id.ll_msg_refresh), getActivity());
                adapter.clickListener = this;
                adapter.bindSwipeRefresh(refreshLayout);
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setAdapter(null);
            }
            return view;
        }

        public void onDestroy() {
            super.onDestroy();
            // The adapter is released before the field is dropped, so the destroyed fragment keeps
            // no reference to it.
            BaseGalleryAdapter adapter = this.adapter;
            if (adapter != null) {
                adapter.release();
            }
            this.adapter = null;
        }

        public void onResume() {
            super.onResume();
            // onStart has already registered this fragment, so the event reaches this grid and
            // every other started grid, and each one redraws its levels.
            EventBus.getDefault().post(new RefreshEvent());
        }

        @Subscribe
        public void onEvent(RefreshEvent event) {
            // With the default @Subscribe thread mode, this runs on the posting thread, which is
            // the main thread when posted from onResume.
            if (adapter != null) adapter.notifyDataSetChanged();
        }

        public void onStart() {
            super.onStart();
            // Errors from register and unregister are printed and swallowed, so start and stop
            // never fail because of the bus. onEvent redraws the grid on each RefreshEvent.
            try {
                EventBus.getDefault().register(this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public void onStop() {
            super.onStop();
            try {
                // This pairs with the register in onStart, so stopped grids miss RefreshEvents and
                // catch up only on their next resume.
                EventBus.getDefault().unregister(this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Hides the message layout and starts an asynchronous GET for the category list. Results
     * arrive on an OkHttp thread, so every view change is posted to the UI thread.
     */
    public void downloadService() {
        this.msgLayout.setVisibility(View.GONE);
        Request request = new Request.Builder().url(AppManager.burlUrl + "category/").get().build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                // A detached fragment has no activity, so a failure that arrives late is dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {

                    public void run() {
                        snackbar.show();
                        if (refreshLayout != null) {
                            // The message layout is shown only when refreshLayout exists, the same
                            // guard that CategoriesUpdateTask uses.
                            msgLayout.setVisibility(View.VISIBLE);
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody responseBody = response.body();
                try {
                    // Expects a JSON object with a "categories" string array. Bad JSON, a missing
                    // key or a read failure is handled as a failed request.
                    JSONArray jsonArray = new JSONObject(responseBody.string()).getJSONArray("categories");
                    ArrayList<String> categoriesNew = new ArrayList<>();
                    // An empty array posts nothing, so the views keep their current state.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            categoriesNew.add(jsonArray.getString(i));
                        }
                        try {
                            // The update is posted only while an activity is attached, and the
                            // catch only logs anything thrown while posting.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new CategoriesUpdateTask(MainDataFragment.this, categoriesNew));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Read failures reuse onFailure, so they end in the same snackbar and message
                    // layout as network errors.
                    onFailure(call, e);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    // JSON errors are wrapped in an IOException to fit the onFailure signature.
                    onFailure(call, new IOException(e2));
                }
            }
        });
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_data, container, false);
        msgLayout = (LinearLayout) view.findViewById(R.id.ll_msg_refresh);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager_all);
        tabLayout = (TabLayout) view.findViewById(R.id.number_all_tab);
        loadingView = (GifImageView) view.findViewById(R.id.loading_view);
        // The loading animation stays visible until CategoriesUpdateTask hides it, or until the
        // offline branch below does.
        loadingView.setVisibility(View.VISIBLE);
        // The hosting activity must contain main_activity_container, or Snackbar.make has no view
        // to attach to.
        snackbar = Snackbar.make(getActivity().getWindow().getDecorView().findViewById(R.id.main_activity_container), R.string.no_internet_connection_failed, Snackbar.LENGTH_LONG);
        snackbar.setAction("Retry", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry shows the spinner and repeats the request without checking the network
                // first.
                refreshLayout.setRefreshing(true);
                downloadService();
            }
        });
        // The first load starts here on every view creation, so coming back to this fragment
        // fetches the list again.
        if (AppManager.instance.isNetworkAvailable(getContext())) {
            msgLayout.setVisibility(View.GONE);
            downloadService();
        } else {
            loadingView.setVisibility(View.GONE);
            msgLayout.setVisibility(View.VISIBLE);
            snackbar.show();
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // When offline, a pull stops the spinner at once and shows the message and the
                // snackbar instead of starting a request.
                if (!AppManager.instance.isNetworkAvailable(getContext())) {
                    if (refreshLayout != null) {
                        msgLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                    }
                    snackbar.show();
                    return;
                }
                refreshLayout.setRefreshing(true);
                downloadService();
            }
        });
        return view;
    }

    public void onResume() {
        super.onResume();
    }
}
