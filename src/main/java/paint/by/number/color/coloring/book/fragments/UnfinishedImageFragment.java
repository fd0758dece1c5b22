/*
 * Lists levels that have save data in the app's internal MyColorByNumber folder but no exported
 * picture yet, shown as a grid with each level's saved progress percentage. The adapter recomputes
 * that list on each getItemCount call and stores it in pictureFiles, which binding and row clicks
 * read by position. rebuildAdapter swaps in a fresh adapter and shows or hides the empty-state
 * view. It runs on resume and on a "numberreload" local broadcast received while resumed. Tapping
 * a row starts MainNumGameActivity for that level.
 */
package paint.by.number.color.coloring.book.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import paint.by.number.color.coloring.book.MainMyApplication;
import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.activity.MainNumGameActivity;
import paint.by.number.color.coloring.book.customviews.CL_CustomTextView;
import paint.by.number.color.coloring.book.helper.UiHelper;
import paint.by.number.color.coloring.book.manager.GameStorage;
import paint.by.number.color.coloring.book.model.M_GameLevel;

public class UnfinishedImageFragment extends Fragment{

    public View rootView;

    public RecyclerView recyclerView;

    public UnfinishedImageAdapter adapter;

    /**
     * Full paths of the unfinished level files in internal storage, replaced on each getItemCount
     * call.
     */
    public ArrayList<String> pictureFiles;

    /**
     * Registered in onResume and unregistered in onPause, so broadcasts rebuild the list only
     * while resumed.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            rebuildAdapter();
        }
    } ;

    /**
     * First collects the bare file names in the external picture folder, then keeps each internal
     * level file whose name plus ".png" is not among them. For example, internal "cat" and "dog"
     * with an external "cat.png" give only the path of "dog". Returns an empty list when the
     * internal folder does not exist, and null when listing it throws.
     */
    public ArrayList<String> listSavedPictures() {
        ArrayList<String> picSet = null;
        try {
            picSet = new ArrayList<>();
            String root = Environment.getExternalStorageDirectory().toString();
            String PROJECT_PATH = root + File.separator + "MyColorByNumber";
            File myDir;

            File projectPath = new File(PROJECT_PATH);
            if (!projectPath.exists()) {
                if (projectPath.mkdirs())
                    myDir = new File(PROJECT_PATH);
                else
                    myDir = null;
            } else
                myDir = new File(PROJECT_PATH);

            if (myDir.exists()) {
                picSet.clear();
                for (File file : myDir.listFiles()) {
                    // Names only, not paths, because they are matched against level names plus
                    // ".png" below.
                    String picName = file.getName();
                    picSet.add(picName);
                }
            } else
                myDir.mkdir();
        } catch (NullPointerException e) {
            // A null picSet makes the contains call below throw, so if the internal folder holds
            // any file, the method returns null, which getItemCount counts as zero.
            picSet = null;
        }

        ArrayList<String> unfinishedPics = new ArrayList<String>();
        unfinishedPics.clear();

        // saved levels without an exported picture are still unfinished
        File fi_unfinished = new File(MainMyApplication.instance.getFilesDir(), "MyColorByNumber");
        try {
            if (fi_unfinished.exists()) {
                for (File file : fi_unfinished.listFiles()) {
                    if (!picSet.contains(file.getName() + ".png"))
                        unfinishedPics.add(file.getPath());
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            unfinishedPics = null;
        }

        return unfinishedPics;
    }

    public static void onAdapterChanged(UnfinishedImageFragment fragment) {
        fragment.rebuildAdapter();
    }

    /**
     * Replaces the adapter instead of notifying the old one, so the next layout pass recomputes
     * the list; skipped before the view and the first adapter exist. The empty-state view shows
     * when no unfinished level remains.
     */
    public final void rebuildAdapter() {
        View rootView = getView();
        if (rootView == null || adapter == null) return;
        if (recyclerView != null){
            recyclerView.setAdapter(null);
            adapter = null;
            adapter = new UnfinishedImageAdapter();
            recyclerView.setAdapter(adapter);
        }
        // getItemCount recomputes the list here, which also refreshes pictureFiles.
        int itemCount = adapter.getItemCount();
        if (itemCount > 0)
            rootView.findViewById(R.id.none_pic_colored).setVisibility(View.GONE);
        else
            rootView.findViewById(R.id.none_pic_colored).setVisibility(View.VISIBLE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_myimage, container, false);
        recyclerView = rootView.findViewById(R.id.ppublish_list);

        // The observer is attached to this first adapter only; adapters made later by
        // rebuildAdapter carry none.
        adapter = new UnfinishedImageAdapter();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                UnfinishedImageFragment.onAdapterChanged(UnfinishedImageFragment.this);
            }
        });
        UiHelper.setupGridRecyclerView(getContext(), recyclerView, adapter);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on each resume picks up levels saved or pictures exported while the fragment
        // was paused.
        rebuildAdapter();
        LocalBroadcastManager
                .getInstance(rootView.getContext())
                .registerReceiver(refreshReceiver, new IntentFilter(
                        "numberreload"));
    }

    public class UnfinishedImageAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rowItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowitem_myimage_complete, parent, false);
            return new UnfinishedImageViewHolder(rowItem);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final UnfinishedImageViewHolder vh = (UnfinishedImageViewHolder) holder;
            // Uses the same row layout as MyImageFragment; this grid also shows the percentage
            // text.
            vh.percentageText.setVisibility(View.VISIBLE);
            vh.thumbnail.setImageBitmap(null);
            Glide.with(getActivity())
                    .load(pictureFiles.get(position))
                    .into(vh.thumbnail);

            // The level is identified by its file name, e.g. a path ending in
            // "MyColorByNumber/dog" gives "dog".
            M_GameLevel m_gameLevel = new M_GameLevel(new File(pictureFiles.get(position)).getName());
            float savedProgress = GameStorage.instance.getSavedProgress(m_gameLevel);
            // Locale.ENGLISH keeps a dot as the decimal separator; a saved progress of 12.34 shows
            // as "12.3%".
            vh.percentageText.setText(String.format(Locale.ENGLISH, "%.1f",savedProgress)+"%");
        }

        @Override
        public int getItemCount() {
            // Each call recomputes the list, so the count returned matches the pictureFiles that
            // binds will index.
            pictureFiles = listSavedPictures();
            return pictureFiles != null ? pictureFiles.size() : 0;
        }
    }

    public class UnfinishedImageViewHolder extends RecyclerView.ViewHolder{

        public CL_CustomTextView percentageText;
        public final ImageView thumbnail;

        public UnfinishedImageViewHolder(View itemView){
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_book_item_image);
            percentageText = itemView.findViewById(R.id.txt_percentage);

            itemView.setOnClickListener(view -> {
                int position = getAdapterPosition();
                // The position is read at click time and indexes the list from the latest
                // getItemCount.
                File file = new File(pictureFiles.get(position));

                Fragment fragment = UnfinishedImageFragment.this;
                // The game activity receives a level built from the file name alone, the same name
                // that keys its saved progress above.
                fragment.startActivity(MainNumGameActivity.createIntent(fragment.getActivity(), new M_GameLevel(file.getName())));
            });
        }
    }
}
