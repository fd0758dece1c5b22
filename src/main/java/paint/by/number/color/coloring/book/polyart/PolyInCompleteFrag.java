/*
 * Lists in-progress pictures from two storage folders in a grid, and opens the matching game when
 * one is tapped. RVInCompleteHost rescans storage through getIncompleteColor_PolyImages whenever
 * it is asked for its item count, and binding and clicks index the list that scan leaves in
 * incompleteFiles. changeLayout swaps in a fresh adapter and shows or hides the empty-state view.
 * It runs on each resume, and also when the adapter made in onCreateView reports a change. The
 * "numberreload" local broadcast is heard only between onResume and onPause, and it calls
 * notifyDataSetChanged on the current adapter. Tapped thumbnails fetch a key through getKey, which
 * sets the static key and starts PolyAndiLauncher; other files start MainNumGameActivity.
 */
package paint.by.number.color.coloring.book.polyart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import paint.by.number.color.coloring.book.MainMyApplication;
import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.activity.MainNumGameActivity;
import paint.by.number.color.coloring.book.customviews.CL_CustomTextView;
import paint.by.number.color.coloring.book.helper.UiHelper;
import paint.by.number.color.coloring.book.manager.AdsManager;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.manager.GameStorage;
import paint.by.number.color.coloring.book.model.M_GameLevel;
import paint.by.number.color.coloring.book.polyart.assets.CL_Paths;

public class PolyInCompleteFrag extends Fragment {
    public RecyclerView rvInComplete;
    public RVInCompleteHost rvInCompleteHost;
    /**
     * Root view kept so that onPause and onResume can reach a Context for LocalBroadcastManager.
     */
    public View vRoot;
    /**
     * Holds the last storage scan, which every getItemCount call replaces. onBindViewHolder and
     * the click listener read paths from it by position.
     */
    public ArrayList<String> incompleteFiles;
    /**
     * Set by getKey from the server reply and read by PolyLauncher.loadGame to pick the picture. A
     * value of 0 means none was chosen, and the launcher then uses PolyartFragment.position;
     * PolyLauncher resets it to 0 once the saved picture's download succeeds or fails.
     */
    public static int key;
    /**
     * Registered in onResume and removed in onPause, so a "numberreload" broadcast rebinds the
     * grid only while the fragment is resumed.
     */
    public BroadcastReceiver receiveMessage=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            rvInCompleteHost.notifyDataSetChanged();
        }
    };

    /**
     * Does nothing until onCreateView has built the view and the adapter. Setting the adapter to
     * null and then to a new instance makes the RecyclerView drop its rows and rebind every one
     * from a fresh storage scan.
     */
    private void changeLayout() {
        View view = getView();
        if (view != null && rvInCompleteHost != null) {
            if (rvInComplete != null) {
                rvInComplete.setAdapter(null);
                rvInCompleteHost = null;
                rvInCompleteHost = new RVInCompleteHost();
                rvInComplete.setAdapter(rvInCompleteHost);
            }

            // getItemCount rescans storage here too, so the empty-state view follows the folders
            // as they are now: with zero files, none_pic_colored is shown.
            if (rvInCompleteHost.getItemCount() > 0) {
                view.findViewById(R.id.none_pic_colored).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.none_pic_colored).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Asks the server for the numeric key of a picture, then starts PolyAndiLauncher;
     * PolyLauncher.loadGame reads that key later. For pictureName "rose" the GET goes to
     * AppManager.polyUrl + "key/rose". OkHttp runs the call asynchronously, so both callbacks run
     * off the main thread.
     */
    private void getKey(String pictureName) {
        String url = null;
        Request.Builder builder = new Request.Builder();
        Log.d("KeyUrl", "getKey: "+AppManager.polyUrl+"key/" + pictureName);
        url = AppManager.polyUrl + "key/" + pictureName;
        builder.url(url);
        builder.get();
        Request request = builder.build();
        Call call = new OkHttpClient().newCall(request);

        Callback callback;
        callback = new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure clears the key and starts nothing, so a tap made without a
                // connection opens no screen.
                key = 0;
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The user may have left the screen before the reply: then nothing is opened.
                Activity activity = getActivity();
                if (activity == null) return;
                try {
                    ResponseBody responseBody = response.body();


                    String jsonData = responseBody.string();
                    JSONArray jsonArray = new JSONArray(jsonData);
                    // The reply must be a JSON array of objects, each with a "key" field. With
                    // several entries the last one wins, and an empty array leaves key as it was
                    // before the call.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        Log.d("inCompleteFilesKey", "onResponse: "+jsonObj.getString("key"));
                        key = jsonObj.getInt("key");
                    }
                    // Reached only when the body parsed. An IOException or JSONException skips
                    // both the launch and the ad and leaves only a stack trace.
                    Intent intent = new Intent(activity, PolyAndiLauncher.class);
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    intent.putExtra("Screen", "Painter");
                    activity.startActivity(intent);
                    // The interstitial is posted to the UI thread because this callback runs on an
                    // OkHttp worker thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("incompeletefrag", "run: AndiLauncher");
                            AdsManager.showInterstitial(activity);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        };
        call.enqueue(callback);
    }

    /**
     * Returns the path of a folder at the root of external storage, creating the folder if it is
     * missing. Returns null when the folder neither exists nor can be made. For "MyColorByNumber"
     * the path is the storage root plus "/MyColorByNumber".
     */
    public String getExistFolderPath(String folderName) {
        String pathRoot = Environment.getExternalStorageDirectory().toString();
        String folderPath = pathRoot + File.separator + folderName;
        File folder = new File(folderPath);
        return (folder.exists() || folder.mkdirs()) ? folderPath : null;
    }

    /**
     * Gives bare file names, not paths, from the external MyColorByNumber folder;
     * getIncompleteColor_PolyImages uses them only to exclude entries.
     */
    public ArrayList<String> getInCompleteFromStorage() {
        ArrayList<String> inComplete_path_del = new ArrayList<>();
        // The folder may be missing (it cannot be made) or unreadable: then nothing is hidden.
        String folderPath = getExistFolderPath("MyColorByNumber");
        File[] exported = folderPath != null ? new File(folderPath).listFiles() : null;
        if (exported != null) {
            inComplete_path_del.clear();
            for (File file : exported) {
                inComplete_path_del.add(file.getName());
            }
        }

        return inComplete_path_del;
    }

    /**
     * Full paths shown in the grid: entries of the internal MyColorByNumber folder first, then
     * every file of the game's saved-works folder whose path contains ".png".
     */
    public ArrayList<String> getIncompleteColor_PolyImages() {
        ArrayList<String> inCompletePath;
        inCompletePath = getInCompleteFromStorage();
        ArrayList<String> listOfSavedNames;
        listOfSavedNames = new ArrayList<>();
        listOfSavedNames.clear();
        File inCompleteFolder = new File(MainMyApplication.instance.getFilesDir(),
                "MyColorByNumber");

        // Built by plain string concatenation of the storage root and CL_Paths.art_save_path.
        File savedWorksDir = new File(Environment.getExternalStorageDirectory() + CL_Paths.art_save_path);
        if (inCompleteFolder.exists()) {
            File[] files = inCompleteFolder.listFiles();
            for (File file : files) {
                // An internal entry is skipped when the external folder holds the same name plus
                // ".png": internal "rose" is hidden if external "rose.png" exists. Internal
                // entries are listed whatever their extension.
                if (!inCompletePath.contains(file.getName() + ".png")) {
                    listOfSavedNames.add(file
                            .getPath());
                }
            }
        }

        if (savedWorksDir.exists()) {
            File[] files = savedWorksDir.listFiles();
            for (File file : files) {
                // The test looks at the whole absolute path, so both plain ".png" files and
                // "_thumb" thumbnails in this folder qualify, and their full paths are added.
                if (file.getAbsolutePath().contains(".png")) {
                    listOfSavedNames.add(file
                            .getPath());
                }
            }
        }
        return listOfSavedNames;
    }
    /**
     * Adapter whose item count rescans storage on every call and caches the result in
     * incompleteFiles, which binding and clicks index into.
     */
    public class RVInCompleteHost extends RecyclerView.Adapter<ImageHolder> {
        @Override
        public int getItemCount() {
            incompleteFiles = getIncompleteColor_PolyImages();
            if (incompleteFiles != null) {
                return incompleteFiles.size();
            }
            return 0;
        }
        @Override public void onBindViewHolder(ImageHolder holder, final int position) {
            holder.customButton.setVisibility(View.VISIBLE);
            // Cleared first so that a recycled row does not keep the previous picture while Glide
            // loads the new one.
            holder.mImageView.setImageBitmap(null);
            // Loads by file path with Glide's memory cache bypassed for this request.
            Glide.with(getActivity()).applyDefaultRequestOptions(new RequestOptions().skipMemoryCache(true)).load(incompleteFiles.get(position)).into(holder.mImageView);
            // Progress comes from GameStorage, keyed by a level named after the file. It is worked
            // out for every row but shown only for files that are not thumbnails.
            float percentage =GameStorage.instance.getSavedProgress(new M_GameLevel(new File(incompleteFiles.get(position)).getName()));
            if(incompleteFiles.get(position).contains("_thumb")){
                // Thumbnail progress instead comes from "poly-art-prefs", under the part of the
                // name before "_thumb": ".../rose_thumb.png" reads key "rose" and defaults to 0.
                String picName=new File(incompleteFiles.get(position)).getName().split("_thumb")[0];
                SharedPreferences prefs=getActivity().getSharedPreferences("poly-art-prefs", Context.MODE_PRIVATE);
                float progress=prefs.getFloat(picName,0);
                Log.d("InComplete", "onBindViewHolder: " + picName+"--->"+progress);
                // Locale.ENGLISH keeps a dot as the decimal separator, with one decimal place, so
                // 12.5 shows "12.5%" and 0 shows "0.0%".
                holder.customButton.setText(String.format(Locale.ENGLISH,"%.1f",progress)+"%");
            }else{
                holder.customButton.setText(String.format(Locale.ENGLISH,"%.1f",percentage)+"%");
            }

        }
        @Override public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rowitem_myimage_complete, parent, false));
        }
    }
    /**
     * Holds the picture and its percentage label. The click listener is attached once here and
     * looks up its row by adapter position at click time, so it follows rebinding.
     */
    public class ImageHolder extends RecyclerView.ViewHolder {
        public final ImageView mImageView;
        public CL_CustomTextView customButton;
        public ImageHolder( View view) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.iv_book_item_image);
            customButton = (CL_CustomTextView) view.findViewById(R.id.txt_percentage);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    File file = new File(incompleteFiles.get(position));
                    // Thumbnails go through getKey, which opens the poly-art launcher once the key
                    // is known; other items open the number game directly.
                    if(file.getName().contains("_thumb")){
                        file.getName().replace("_thumb.png","");
                        // The thumbnail "rose_thumb.png" gives the picture name "rose", which
                        // getKey sends to the server.
                        String picName=file.getName().split("_thumb")[0];
                        Log.d("Incomplete", "onClick: "+file.getName()+"--"+picName);
                        getKey(picName);

                    }
                    else {
                        // Other files open the number game with a level named after the file, such
                        // as "rose.png". The interstitial is posted on the UI thread after the
                        // start request.
                        PolyInCompleteFrag.this.startActivity(MainNumGameActivity.createIntent(getActivity(), new M_GameLevel(file.getName())));
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("incompeletefrag", "run: gameActivityAd");
                                AdsManager.showInterstitial(getActivity());
                            }
                        });

                    }
                }
            });
        }
    }
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            vRoot = inflater.inflate(R.layout.fragment_myimage, container, false);
        rvInComplete = ((RecyclerView) vRoot.findViewById(R.id.ppublish_list));
        rvInCompleteHost = new RVInCompleteHost();
        // notifyDataSetChanged on this adapter rebuilds the layout through changeLayout.
        rvInCompleteHost.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() {
                super.onChanged();
                changeLayout();
            }
        });
        UiHelper.setupGridRecyclerView(getContext(), rvInComplete, rvInCompleteHost);


        return vRoot;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the receiver is not left registered while
        // the fragment is paused.
        LocalBroadcastManager.getInstance(vRoot.getContext()).unregisterReceiver(receiveMessage);
    }

    @Override public void onResume() {
        super.onResume();
        // Rescans storage each time the user returns to the screen, so pictures saved elsewhere
        // appear without a broadcast.
        changeLayout();
        LocalBroadcastManager.getInstance(vRoot.getContext()).registerReceiver(receiveMessage,new IntentFilter("numberreload"));
        AdsManager.loadAds(getActivity());
    }
}
