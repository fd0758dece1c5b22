/*
 * Binds a list of image URLs to RecyclerView cells and uses Picasso to load each cell's image.
 * Which image is loaded, and how it is tinted, depends on the matching entry of a parallel
 * completion list. Positions 4, 9, 14 and so on report view type 0 and all others type 1, but
 * every cell is inflated from the same layout. Callers push new progress through updateAdapter,
 * which redraws every cell. Clicks on any cell go to one shared listener, which can read the
 * cell's position from the container's tag.
 */
package paint.by.number.color.coloring.book.polyart.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.model.M_GameLevel;

import pl.droidsonroids.gif.GifImageView;

public class PolyartImagesHost extends RecyclerView.Adapter<PolyartImagesHost.PolyHolder> {
    /**
     * ITEM_ONE and ITEM_TWO hold the same values, 0 and 1, that getItemViewType returns.
     */
    public int ITEM_ONE = 0;
    public int ITEM_TWO = 1;
    public ArrayList<String> urls;
    public Context context;
    public View.OnClickListener listener;
    /**
     * Completion percentage per item, indexed in step with urls. It needs at least as many entries
     * as urls, because onBindViewHolder reads completed.get(position) for every bound position.
     */
    public ArrayList<Float> completed;

    public PolyartImagesHost(Context context, ArrayList<String> urls, ArrayList<Float> completed, View.OnClickListener listener) {
        this.context = context;
        this.urls = urls;
        this.listener = listener;
        this.completed = completed;
    }

    @Override
    public int getItemCount() {
        // The item count comes from urls alone; completed is never consulted here.
        return urls.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 4 needs its own check because the second branch starts above 4. For example, 4
        // gives 0, 9 gives 0 since (9+1)%5 is 0, 7 gives 1, and positions 0 to 3 give 1.
        if (position == 4) {
            Log.d("span count", "getSpanSize: 1 @" + position);
            return 0;
        } else if (position > 4 && (position + 1) % 5 == 0) {
            Log.d("span count", "getSpanSize: 1 @" + position);
            return 0;
        } else {
            Log.d("span count", "getSpanSize: 2");
            return 1;
        }
    }

    /**
     * Replaces the list reference rather than copying into it, then rebinds every visible cell so
     * new percentages and tints show.
     */
    public void updateAdapter(ArrayList<Float> completed) {
        this.completed = completed;

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final PolyHolder holder, final int position) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Holders are recycled, so per-cell views are reset on each bind. The loader stays visible
        // until a Picasso callback hides it on success.
        holder.newIndicator.setVisibility(View.GONE);
        holder.new_lader.setVisibility(View.VISIBLE);

        if (urls.size() > 0 && urls.get(position) != null) {
            Log.d("path", "onBindViewHolder: " + urls.get(position));
            // Takes the file name without its last four characters, which assumes a four-character
            // extension such as ".png". For "dir/abc.png", name becomes "abc" and fullPath becomes
            // "dir".
            String name = urls.get(position).substring(urls.get(position).lastIndexOf("/") + 1, urls.get(position).length() - 4);
            String fullPath = urls.get(position).substring(0, urls.get(position).lastIndexOf("/"));
            // Three cases. Strictly between 0 and 100, the original image is darkened with a black
            // multiply filter and the label shows the percentage. Exactly 100 loads the thumbnail
            // sibling with no filter. Any other value, such as 0, is darkened with no label.
            if (completed.get(position) > 0 && completed.get(position) < 100) {
                Picasso.get().load(urls.get(position)).into(holder.imageViewResult, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.new_lader.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        holder.new_lader.setVisibility(View.VISIBLE);
                    }
                });
                holder.per_label.setVisibility(View.VISIBLE);
                holder.imageViewResult.setColorFilter(ContextCompat.getColor(context, R.color.black),
                        PorterDuff.Mode.MULTIPLY);
                // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale;
                // 42.35 is shown as "42.4%" or "42.3%" depending on rounding of the float.
                holder.per_label.setText(String.format(Locale.ENGLISH, "%.1f", completed.get(position)) + "%");
            } else if (completed.get(position) == 100) {
                Log.d("completed", "onBindViewHolder: " + fullPath + "/" + name + "_thumb.png");
                // For "dir/abc.png" this loads "dir/abc_thumb.png" instead of the URL itself.
                Picasso.get().load(fullPath + "/" + name + "_thumb.png").into(holder.imageViewResult, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.new_lader.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        holder.new_lader.setVisibility(View.VISIBLE);
                    }
                });
                // Clears any filter that a recycled holder kept from an earlier, unfinished item.
                holder.imageViewResult.setColorFilter(null);

                holder.per_label.setVisibility(View.GONE);
            } else {
                holder.imageViewResult.setColorFilter(ContextCompat.getColor(context, R.color.black),
                        PorterDuff.Mode.MULTIPLY);
                Picasso.get().load(urls.get(position)).into(holder.imageViewResult, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.new_lader.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        holder.new_lader.setVisibility(View.VISIBLE);
                    }
                });
                holder.per_label.setVisibility(View.GONE);
            }
        }


        // The position tag lets the single shared listener tell which cell was tapped.
        holder.itemContainer.setTag(position);
        holder.itemContainer.setOnClickListener(listener);
    }

    @NonNull
    @Override
    public PolyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new PolyHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rowitem_poly, parent, false));
    }


    /**
     * Looks up each child view once at creation so binding does no repeated searches.
     */
    public class PolyHolder extends RecyclerView.ViewHolder {
        public M_GameLevel gameLevel;

        public ImageView imageViewResult;
        public ImageView newIndicator;
        public GifImageView new_lader;
        public TextView per_label;
        public RelativeLayout itemContainer;

        public PolyHolder(View itemView) {
            super(itemView);
            imageViewResult = itemView.findViewById(R.id.image_view_result);
            newIndicator = itemView.findViewById(R.id.new_label);
            new_lader = itemView.findViewById(R.id.new_lader);
            itemContainer = itemView.findViewById(R.id.card_item_container);
            per_label = itemView.findViewById(R.id.per_lebel);
        }
    }


}
