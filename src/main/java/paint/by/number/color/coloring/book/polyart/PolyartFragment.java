/*
 * Shows a two-column grid of poly-art pictures loaded as a JSON array from AppManager.polyUrl plus
 * "polys", with each picture's saved progress read from the "poly-art-prefs" preferences.
 * onCreateView wires the views and calls downloadService when a network is available. The OkHttp
 * callback parses the reply on a worker thread, saves the raw text through writeToFile, and
 * installs new url and progress lists with a new PolyartImagesHost on the UI thread. Taps reach
 * onClick, which stores the tapped index in the static position and opens PolyAndiLauncher or
 * MainPurchaseActivity; onResume then re-reads progress. A nested pager adapter and timer task
 * rotate three slider pages.
 */
package paint.by.number.color.coloring.book.polyart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.auth.api.internal.j2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.activity.MainActivity;
import paint.by.number.color.coloring.book.activity.MainPurchaseActivity;
import paint.by.number.color.coloring.book.fragments.ExclusiveSliderFragment;
import paint.by.number.color.coloring.book.fragments.SliderAdsFragment;
import paint.by.number.color.coloring.book.fragments.TimerSliderFragment;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.manager.CreditsManager;
import paint.by.number.color.coloring.book.polyart.adapter.PolyartImagesHost;

import pl.droidsonroids.gif.GifImageView;

public class PolyartFragment extends Fragment implements View.OnClickListener {
    /**
     * urls and completed are parallel lists: entry i of completed is the stored progress of urls
     * entry i. onResponse replaces both together and onResume rebuilds completed in urls order.
     */
    public ArrayList<String> urls=new ArrayList<>();
    public ArrayList<Float> completed= new ArrayList<>();
    /**
     * Gets each JSON item's "key" value, in reply order, on every reply.
     */
    public ArrayList<String> key=new ArrayList<>();
    /**
     * Static, so it is shared by every instance and readable without a reference to this fragment;
     * onClick sets it from the tapped view's tag.
     */
    public static int position;
    /**
     * Layout manager state captured right after a new adapter is installed.
     */
    public Parcelable recyclerViewState;
    public GifImageView progressBar;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public PolyartImagesHost coloringsAdapter;
    public LinearLayout llRefresh;
    /**
     * These static fields are overwritten on every onCreateView, so they refer to the most
     * recently created view and host.
     */
    public static AppBarLayout appBarlayout;
    public static Activity activity;
    public static boolean isAdshown;
    public ViewPager pagerSlider;
    /**
     * Stays true until the first onClick, and onResume skips its progress reload while it is true.
     */
    public boolean isJustOpened=true;
    public static boolean fbShownColoring;

    public static PolyArtAds polyArtAds;




    public PolyartFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_poly, container, false);
        activity=getActivity();
        recyclerView=view.findViewById(R.id.recyclerView);
        llRefresh=view.findViewById(R.id.ll_msg_refresh);
        refreshLayout=view.findViewById(R.id.swiperefresh);
        appBarlayout=view.findViewById(R.id.appBarlayout);
        appBarlayout.setVisibility(View.VISIBLE);
        // A new PolyArtAds replaces the static one each time the view is created.
        polyArtAds = new PolyArtAds(getActivity());

        // Pull-to-refresh hides the offline message and retries; either callback of
        // downloadService turns the spinner off again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                      @Override
                      public void onRefresh() {
                          llRefresh.setVisibility(View.GONE);
                          downloadService();
                      }
                  });

        progressBar=view.findViewById(R.id.loading_view);

        // Offline at creation, no request is sent: the loader hides and the refresh message shows,
        // so only a swipe starts a download.
        if(AppManager.instance.isNetworkAvailable(getContext())){
            llRefresh.setVisibility(View.GONE);
            downloadService();
        }else {
            progressBar.setVisibility(View.GONE);
            llRefresh.setVisibility(View.VISIBLE);
        }

        try {
            // Every scroll event makes the adapter rebind all its items.
            recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    coloringsAdapter.notifyDataSetChanged();
                }
            });
        }catch (Exception e){
            Log.d("Error",e.getMessage());
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // isJustOpened turns false only in onClick, so completion is re-read only when coming back
        // after a tap. Values are rebuilt in the same order as urls so the adapter's indices still
        // match.
        if(!isJustOpened){
            completed.clear();
            for(int i=0;i<urls.size();i++){
                // Takes the text after the last slash and drops the last four characters, e.g.
                // "art/flower.png" gives "flower"; this must match the key built in onResponse.
                String prefKey = urls.get(i).substring(urls.get(i).lastIndexOf("/") + 1,urls.get(i).length() - 4);
                SharedPreferences prefs = getActivity().getSharedPreferences("poly-art-prefs",Context.MODE_PRIVATE);
                float complete = prefs.getFloat(prefKey, 0);
                completed.add(complete);
            }
            coloringsAdapter.updateAdapter(completed);
        }
    }

    /**
     * Sends one asynchronous GET for the picture list; the grid is rebuilt only from a reply that
     * reads and parses, and a network failure shows the refresh message.
     */
    public void downloadService() {
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(AppManager.polyUrl + "polys");
            // The spinner turns on before the request, and each callback turns it off.
            refreshLayout.setRefreshing(true);

            builder.get();
            OkHttpClient client = new OkHttpClient();
            Request request = builder.build();
            // enqueue runs the callbacks on an OkHttp worker thread, which is why every view
            // change below goes through runOnUiThread.
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    // The user may have left the screen before the reply: then nothing is shown.
                    Activity host = getActivity();
                    if (host == null) return;
                    host.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if(llRefresh!=null) {
                                                            llRefresh.setVisibility(View.VISIBLE);
                                                            refreshLayout.setRefreshing(false);
                                                            progressBar.setVisibility(View.GONE);
                                                        }
                                                        Log.d("GetItemError", "run: "+e.getMessage());
                                                    }
                                                });



                }
                @Override
                public void onResponse(Call call, Response response) {
                    Activity host = getActivity();
                    if (host == null) return;
                    // A reply fills new lists, so a refresh replaces the old ones instead of
                    // appending to them. These locals become the fields on the UI thread below,
                    // with the new adapter; the grid keeps its lists until then, so this thread
                    // never changes what the grid shows.
                    ArrayList<String> urls = new ArrayList<>();
                    ArrayList<Float> completed = new ArrayList<>();

                    // Hidden as soon as any reply arrives, before parsing, so a reply that fails
                    // to parse stops the spinner and leaves the previous grid in place.
                    host.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            llRefresh.setVisibility(View.GONE);
                            refreshLayout.setRefreshing(false);
                            progressBar.setVisibility(View.GONE);
                        }
                    });

                    ResponseBody responseBody = response.body();
                    JSONArray jsonArray;
                    try {
                        // The body can be read only once, so the text is kept here; it is saved
                        // before parsing, so even text that fails as JSON is written to disk.
                        String jsonData = responseBody.string();
                        writeToFile(jsonData,getContext());
                        jsonArray = new JSONArray(jsonData);
                        Log.d("JSONArray", "jsonArray"+jsonArray);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            Log.d("Links", "onResponse: "+obj.getString("key")+"--"+obj.getString("art_image_link"));
                            // Same rule as in onResume: "art/flower.png" gives the key "flower",
                            // which ties this picture to its saved progress.
                            String prefKey = obj.getString("art_image_link").substring(obj.getString("art_image_link").lastIndexOf("/") + 1,obj.getString("art_image_link").length() - 4);

                            SharedPreferences prefs = host.getSharedPreferences("poly-art-prefs", Context.MODE_PRIVATE);
                            Log.d("SharedPreferences", "preferences"+prefs);
                            // Pictures never painted have no entry and get 0.
                            float complete = prefs.getFloat(prefKey, 0);

                            if(new File(Environment.getExternalStorageDirectory()+"/Android/data/paint.by.number.color.coloring.book/files/gallery/"+obj.getString("key")+"_picture.png").exists()){

                                urls.add(obj.getString("art_image_link"));
                            }else {
                                urls.add(obj.getString("art_image_link"));
                            }
                            Log.d("alalal", urls.toString());
                            completed.add(complete);
                            key.add(obj.getString("key"));
                        }
                        host.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Two columns; the lookup below decides how many each item takes.
                                GridLayoutManager manager = new GridLayoutManager(getContext(), 2);

                                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                    @Override
                                    public int getSpanSize(int position) {
                                        // Items of view type 0 fill both columns, like a header;
                                        // every other type takes one of the two.
                                        return (coloringsAdapter.getItemViewType(position) != 0) ? 1 : 2;
                                    }
                                });
                                    // The fields are swapped only here, on the UI thread, together
                                    // with the adapter that uses them, so the adapter and the
                                    // fields always hold the same lists.
                                    PolyartFragment.this.urls = urls;
                                    PolyartFragment.this.completed = completed;
                                    coloringsAdapter = new PolyartImagesHost(getContext(), urls,completed,PolyartFragment.this);
                                    recyclerView.setLayoutManager(manager);

                                    recyclerView.setAdapter(coloringsAdapter);
                                // Saved right after setAdapter, so it holds the new grid's
                                // starting layout state.
                                recyclerViewState= Objects.requireNonNull(recyclerView.getLayoutManager()).onSaveInstanceState();


                            }
                        });
                    } catch (IOException e) {
                        // Read and parse errors are only printed: the spinner is already off, the
                        // refresh message stays hidden and any earlier grid remains.
                        e.printStackTrace();
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            Log.d("Error",e.getMessage());
        }
    }

    /**
     * Writes the raw list reply to list.json in the app's ".savedWorks" folder on external
     * storage, creating the folder when missing; an IOException is only logged.
     */
    private void writeToFile(String data,Context context) {
        File wallpaperDirectory;
        try {
            wallpaperDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/paint.by.number.color.coloring.book/files/.savedWorks");
            if (!wallpaperDirectory.exists()) {
                wallpaperDirectory.mkdirs();
                Log.d("savedFile", "writeToFile: "+wallpaperDirectory.getAbsolutePath());
            }
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/paint.by.number.color.coloring.book/files/.savedWorks", "list.json");
            // FileWriter without append mode replaces any earlier list.json.
            FileWriter fileWriter = new FileWriter(file);
            fileWriter.write(data);
            fileWriter.close();
        } catch (IOException ioException) {
            Log.d("filecreatefailded", "writeToFile: "+ioException.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        // The tag must hold an Integer; a missing or other tag makes this cast throw.
        position=(int)view.getTag();
        Log.d("spspspee1","Screen Painter");

            // Other views only update position and isJustOpened; nothing opens for them.
            if (view.getId() == R.id.card_item_container) {
                if(AppManager.instance.isNetworkAvailable(getActivity())){
                    // When j2.C returns true for the context, the painter opens with no unlock or
                    // credit check.
                    if (!j2.C(getContext())) {
                        // Each picture is unlocked once under "poly_" plus its index, e.g.
                        // "poly_3", and later taps open it free.
                        if (!CreditsManager.instance.isUnlocked("poly_"+String.valueOf(position))) {
                            // Unlocking costs 200 credits: with 250 the item is unlocked and
                            // opened, leaving 50; with 150 the purchase screen opens instead.
                            if(CreditsManager.instance.getCredits()>= 200){
                                CreditsManager.instance.spendCredits("poly_"+ position, 200);
                                Log.d("spspspee", "Screen Painter" + position);
                                Intent intent = new Intent(getActivity(), PolyAndiLauncher.class);
                                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                intent.putExtra("Screen", "Painter");
                                startActivity(intent);
                                Log.d("spspspee3","Screen Painter");
                            }else {
                                // Not enough credits: open the purchase screen for this item
                                if (getActivity() instanceof MainActivity) {
                                    MainActivity mainActivity = (MainActivity) getActivity();
                                    String item = "poly_" + position;
                                    Bundle bundle = new Bundle();
                                    if (item != null || !item.equals("")) {
                                        bundle.putString("item", item);
                                        MainActivity.pendingScreen = item;
                                    }
                                    bundle.putBoolean("canUseTokens", true);
                                    Intent intent = new Intent(mainActivity, MainPurchaseActivity.class);
                                    intent.putExtras(bundle);
                                    // MainActivity receives the result under request code 1604,
                                    // and its static pendingScreen names the item.
                                    mainActivity.startActivityForResult(intent, 1604);
                                }
                            }
                        } else {

                            Log.d("spspspee","Screen Painter"+position);
                            Intent intent = new Intent(getActivity(), PolyAndiLauncher.class);
                            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            intent.putExtra("Screen", "Painter");
                            startActivity(intent);
                            Log.d("spspspee2","Screen Painter");

                        }
                    } else {

                        Intent intent = new Intent(getActivity(), PolyAndiLauncher.class);
                        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        intent.putExtra("Screen", "Painter");
                        startActivity(intent);
                    }
                }
            }
        // Set after every tap, even offline or when nothing opened, so the next onResume reloads
        // progress.
        isJustOpened=false;
    }
    /**
     * Supplies the three slider pages; getCount fixes the page count at 3.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {

            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new SliderAdsFragment();
                case 1:
                    return new TimerSliderFragment();
                case 2:
                    return new ExclusiveSliderFragment();
            }
            // Any index outside 0 to 2 falls back to the ads slider.
            return new SliderAdsFragment();
        }

        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager recreate every page on notifyDataSetChanged.
            return POSITION_NONE;
        }
    }
    /**
     * Advances the slider one page per run, wrapping 0 to 1 to 2 and back to 0; it runs on a timer
     * thread, so the page change is posted to the UI thread and skipped once detached.
     */
    public class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        if (pagerSlider.getCurrentItem() == 0) {
                            pagerSlider.setCurrentItem(1);
                        } else if (pagerSlider.getCurrentItem() == 1) {
                            pagerSlider.setCurrentItem(2);
                        } else {
                            pagerSlider.setCurrentItem(0);
                        }
                    }
                });
        }
    }
}
