/*
 * Shows a grid of the picture files found in the MyColorByNumber folder on external storage, and
 * lets the user pick one to upload or delete. The adapter lists that folder again on each
 * getItemCount call and stores the result in pictureFiles. onBindViewHolder and the row click
 * handler then read that list by position. rebuildAdapter swaps in a fresh adapter and shows or
 * hides the empty-state view. It runs on resume, on a "numberreload" local broadcast received
 * while resumed, and after a delete. Row clicks open a dialog whose two buttons are handled by
 * PictureActionListener.
 */
package paint.by.number.color.coloring.book.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.helper.UiHelper;

public class MyImageFragment extends Fragment {

    public View rootView;

    public RecyclerView recyclerView;

    public MyImageAdapter adapter;

    /**
     * Full paths of the listed files, replaced by each getItemCount call; bind and click code read
     * entries by adapter position.
     */
    public ArrayList<String> pictureFiles;

    /**
     * Registered in onResume and unregistered in onPause, so a broadcast rebuilds the list only
     * while the fragment is resumed.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            rebuildAdapter();
        }
    } ;

    /**
     * Returns the full path of every entry in the folder, creating the folder first if it is
     * absent. Any exception is swallowed, for example when the folder could not be created or
     * listed, and the list gathered so far is returned.
     */
    public ArrayList<String> listSavedPictures() {
        ArrayList<String> picSet = new ArrayList<>();

        try {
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
                    String picName = file.getPath();
                    picSet.add(picName);
                }
            }
        } catch ( Exception e) {}

        return picSet;
    }

    public static void onAdapterChanged(MyImageFragment fragment) {
        fragment.rebuildAdapter();
    }

    /**
     * Replaces the adapter instead of notifying the old one, so the next layout pass lists the
     * folder again. Does nothing before the view exists or before onCreateView has made the first
     * adapter. The empty-state view is shown when the new adapter counts zero files, e.g. after
     * the last picture is deleted.
     */
    public final void rebuildAdapter() {
        View rootView = getView();
        if (rootView == null || adapter == null) return;
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            adapter = null;
            adapter = new MyImageAdapter();
            recyclerView.setAdapter(adapter);
        }
        // getItemCount reads the folder again here, which also refreshes pictureFiles.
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
        adapter = new MyImageAdapter();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                MyImageFragment.onAdapterChanged(MyImageFragment.this);
            }
        });
        UiHelper.setupGridRecyclerView(getContext(), recyclerView, adapter);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; rootView is set in onCreateView, which runs
        // before both callbacks.
        LocalBroadcastManager.getInstance(rootView.getContext())
                .unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on each resume picks up pictures saved while the fragment was paused.
        rebuildAdapter();
        LocalBroadcastManager
                .getInstance(rootView.getContext())
                .registerReceiver(refreshReceiver, new IntentFilter(
                        "numberreload"));
    }

    public class MyImageAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rowItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowitem_myimage_complete, parent, false);
            return new MyImageViewHolder(rowItem);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final MyImageViewHolder vh = (MyImageViewHolder) holder;
            // Clearing first keeps a recycled row from showing its previous picture while Glide
            // loads the new one.
            vh.thumbnail.setImageBitmap(null);
            Glide.with(getActivity())
                    .load(pictureFiles.get(position))
                    .into(vh.thumbnail);
        }

        @Override
        public int getItemCount() {
            // Each call lists the folder again, so the count returned matches the pictureFiles
            // that binds will index.
            try {
                pictureFiles = listSavedPictures();
            } catch (Exception e) {}
            return pictureFiles != null ? pictureFiles.size() : 0;
        }
    }

    public class MyImageViewHolder extends RecyclerView.ViewHolder {

        /**
         * Lets the row click reach the fragment's pictureFiles and activity.
         */
        public final MyImageFragment fragment = MyImageFragment.this;
        public final ImageView thumbnail;

        public MyImageViewHolder(View view){
            super(view);
            thumbnail = view.findViewById(R.id.iv_book_item_image);

            view.setOnClickListener(v -> {
                // The position is read at click time and is also handed to PictureActionListener,
                // which uses it to remove the entry from pictureFiles.
                int position = getAdapterPosition();
                File file = new File(fragment.pictureFiles.get(position));
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());

                View alertView = View.inflate(getContext(), R.layout.dialogpub_picture,null);
                alertDialog.setCancelable(true);
                alertDialog.setView(alertView);

                RelativeLayout btnYes = alertView.findViewById(R.id.btn_yes);
                RelativeLayout btnNo = alertView.findViewById(R.id.btn_no);

                AlertDialog dialog = alertDialog.create();
                // One listener serves both buttons and tells them apart by view id.
                PictureActionListener actionListener = new PictureActionListener(MyImageViewHolder.this, file, dialog, v, position);
                btnYes.setOnClickListener(actionListener);
                btnNo.setOnClickListener(actionListener);

                // The transparent window background lets the custom layout's own shape show
                // instead of a plain dialog background.
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
            });
        }
    }
}
