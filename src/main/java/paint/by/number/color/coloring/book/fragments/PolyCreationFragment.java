/*
 * Shows the PNG images saved in the app's external gallery folder as a tappable grid, or an empty
 * view when there are none. onCreateView scans the folder into imagePaths, a list shared by the
 * adapter and the click handler. changeLayout rebuilds the adapter from that list and shows or
 * hides the empty view. A local "numberreload" broadcast, received only between onResume and
 * onPause, redraws the current adapter. Tapping an image opens the share screen with that image's
 * path.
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
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.activity.MainShareImageActivity;
import paint.by.number.color.coloring.book.helper.UiHelper;

public class PolyCreationFragment extends Fragment {

    public LinearLayout emptyView;
    public RecyclerView recyclerView;
    /**
     * The adapter is given this same list, so row positions and click positions refer to the same
     * entries.
     */
    public ArrayList<String> imagePaths = new ArrayList();
    public PolyImageAdapter adapter;
    public File[] files;
    /**
     * This redraws whichever adapter is current when it fires; it does not rescan the folder.
     */
    public BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            adapter.notifyDataSetChanged();
        }
    };

    public class PolyImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public PolyImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_book_item_image);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The bound position indexes imagePaths directly, which works because the
                    // adapter shows that same list.
                    int position = getAdapterPosition();
                    Intent intent = new Intent(getContext(), MainShareImageActivity.class);
                    intent.putExtra("path", imagePaths.get(position));
                    startActivity(intent);
                }
            });
        }
    }

    public class PolyImageAdapter extends RecyclerView.Adapter<PolyImageViewHolder> {
        public ArrayList<String> paths = new ArrayList();

        public PolyImageAdapter(ArrayList<String> paths) {
            this.paths = paths;
        }

        public PolyImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowitem_image_poly, parent, false);
            return new PolyImageViewHolder(view);
        }

        public int getItemCount() {
            return paths.size();
        }

        public void onBindViewHolder(PolyImageViewHolder holder, int position) {
            // Clearing the old bitmap first keeps a recycled row from showing the previous image
            // while Glide loads. The memory cache is skipped, so a file rewritten under the same
            // path is read again.
            holder.imageView.setImageBitmap(null);
            Glide.with(getContext()).applyDefaultRequestOptions(new RequestOptions().skipMemoryCache(true)).load(paths.get(position)).into(holder.imageView);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_poly_creation, container, false);
        emptyView = rootView.findViewById(R.id.none_pic_colored);
        recyclerView = rootView.findViewById(R.id.ppublish_list);
        // The path is built from the external storage root and the package-named files folder.
        File polyFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/paint.by.number.color.coloring.book/files/gallery");
        // If the folder does not exist, imagePaths stays empty and changeLayout shows the empty
        // view. A recreated view lists the folder afresh.
        imagePaths.clear();
        if (polyFile.isDirectory()) {
            files = polyFile.listFiles();
            for (int i = 0; i < files.length; i++) {
                // Only names ending in ".png" are kept, in the order listFiles returns them, which
                // is not sorted.
                if (files[i].getName().endsWith(".png")) {
                    imagePaths.add(files[i].getAbsolutePath());
                }
            }
        }
        adapter = new PolyImageAdapter(imagePaths);
        // Notifying this first adapter runs changeLayout, which swaps in a fresh adapter and
        // updates the empty view.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() {
                super.onChanged();
                changeLayout();
            }
        });
        UiHelper.setupGridRecyclerView(getContext(), recyclerView, adapter);
        return rootView;
    }

    /**
     * Does nothing until onCreateView has built the first adapter. After that, it replaces the
     * recycler's adapter with a new one over imagePaths and shows the empty view when the list is
     * empty.
     */
    public final void changeLayout() {
        if (adapter != null) {
            if (recyclerView != null) {
                recyclerView.setAdapter(null);
                adapter = null;
                adapter = new PolyImageAdapter(imagePaths);
                recyclerView.setAdapter(adapter);
            }
            // If there is no recycler, the old adapter is kept and only the empty view is updated.
            if (adapter.getItemCount() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onPause() {
        super.onPause();
        // This unregisters on pause to match the register in onResume, so no reload broadcasts
        // arrive while the fragment is paused.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(reloadReceiver);
    }

    public void onResume() {
        super.onResume();
        // Each resume rebuilds the adapter before listening again, so the empty view is correct
        // whenever the screen returns.
        changeLayout();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(reloadReceiver, new IntentFilter("numberreload"));
    }
}
