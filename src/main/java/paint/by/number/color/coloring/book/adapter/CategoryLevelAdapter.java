/*
 * Binds a paged grid of coloring levels and ad entries, supplied through BaseGalleryAdapter from a
 * PagedQuery, to rows inflated from one layout. Each level row shows a thumbnail, read from the
 * saved file GameStorage returns when there is one and otherwise fetched from the server. A label
 * is added when the level's timestamp falls on the current day. onDataLoaded shows or hides the
 * empty view from the item count, and a tapped row passes its level to clickListener, which must
 * be set before any tap.
 */
package paint.by.number.color.coloring.book.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.manager.GameStorage;
import paint.by.number.color.coloring.book.model.M_AdItem;
import paint.by.number.color.coloring.book.model.M_GameLevel;

public class CategoryLevelAdapter extends BaseGalleryAdapter {

    public LevelClickListener clickListener;
    public LinearLayout emptyView;
    /**
     * Shared by every bind; the pattern keeps only year, month and day, so two times on the same
     * day parse to the same Date.
     */
    public SimpleDateFormat dateFormat;

    public CategoryLevelAdapter(AppManager.PagedQuery query, LinearLayout emptyView, Activity activity) {
        super(query, emptyView, activity);
        this.emptyView = emptyView;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public void onDataLoaded() {
        if (this.emptyView != null) {
            if (getItemCount() == 0) {
                this.emptyView.setVisibility(View.VISIBLE);
            } else {
                this.emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LevelViewHolder levelViewHolder = (LevelViewHolder) holder;
        // Set on every bind because holders are recycled; the branches below hide it again where a
        // row should not show it.
        levelViewHolder.newLabel.setVisibility(View.VISIBLE);
        if (!(getItem(position, null) instanceof M_AdItem)) {
            M_GameLevel level = (M_GameLevel) getItem(position, null);
            if (level != null) {
                // Clears the previous row's image so a recycled holder does not show a stale
                // thumbnail while the new one loads.
                levelViewHolder.thumbnail.setImageBitmap(null);
                Picasso picasso = Picasso.get();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(AppManager.baseUrl + "thumb/" + level.getCategory() + "/t/");
                stringBuilder.append(level.getFileName());
                stringBuilder.append(".png");
                String imageUrl = stringBuilder.toString();
                // A non-null file is loaded in place of the server URL; null falls back to the
                // remote thumbnail.
                File thumbnailFile = GameStorage.instance.getSavedLevelFile(level);
                levelViewHolder.progressView.setVisibility(View.VISIBLE);
                if (thumbnailFile != null) {
                    Picasso.get().load(thumbnailFile).into(levelViewHolder.thumbnail, new ImageLoadProgressListener(this, levelViewHolder));
                    levelViewHolder.thumbnail.setImageTintList(null);
                } else {
                    picasso.load(imageUrl).into(levelViewHolder.thumbnail, new ImageLoadProgressListenerAlt(this, levelViewHolder));
                }
                // Flag levels whose date is today
                try {
                    // Today is formatted and parsed back so its time of day is dropped, and
                    // compareTo gives 0 only for the same day. parse reads just the leading
                    // year-month-day of the timestamp, and a ParseException leaves the flag
                    // unchanged.
                    if (this.dateFormat.parse(level.getTimeStamp()).compareTo(this.dateFormat.parse(this.dateFormat.format(new Date()))) == 0) {
                        // Only ever set to true here, so a level flagged on one bind keeps its
                        // label on later binds in this code.
                        level.setNewToday(true);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (level.isNewToday()) {
                    levelViewHolder.newLabel.setVisibility(View.VISIBLE);
                } else {
                    levelViewHolder.newLabel.setVisibility(View.GONE);
                }
            } else {
                levelViewHolder.newLabel.setVisibility(View.GONE);
                levelViewHolder.thumbnail.setImageBitmap(null);
            }
        } else {
            M_AdItem adItem = (M_AdItem) getItem(position, null);
            // Ads without a package are skipped, leaving only the label visibility set at the top
            // of this method.
            if (adItem.getPackaage() != null) {
                // GIF icons go through Glide so they can animate; the early return leaves newLabel
                // visible without loading the ad badge into it.
                if (adItem.getIcon().toLowerCase().contains(".gif")) {
                    Glide.with(levelViewHolder.thumbnail).asGif().load(adItem.getIcon()).into(levelViewHolder.thumbnail);
                    return;
                }
                levelViewHolder.newLabel.setVisibility(View.VISIBLE);
                Log.d("package", "onBindViewHolder: " + adItem.getPackaage());
                Picasso.get().load(R.drawable.gif_ad).into(levelViewHolder.newLabel, null);
                Picasso.get().load(adItem.getIcon()).into(levelViewHolder.thumbnail, null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same layout and holder, so ad entries and levels share one row
        // design.
        return new LevelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rowitem_cate_color, parent, false));
    }

    public interface LevelClickListener {
        void onLevelClick(M_GameLevel level);
    }

    public class LevelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public M_GameLevel level;
        public ImageView newLabel;
        public ImageView progressView;
        public RelativeLayout cardContainer;
        public ImageView thumbnail;

        public LevelViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.image_view_result);
            this.newLabel = (ImageView) itemView.findViewById(R.id.new_label);
            this.progressView = (ImageView) itemView.findViewById(R.id.new_lader);
            itemView.setOnClickListener(this);
            this.cardContainer = (RelativeLayout) itemView.findViewById(R.id.card_item_container);
        }

        @Override
        public void onClick(View v) {
            // The item is read at tap time from the current adapter position and cast to a level;
            // clickListener is called without a null check.
            this.level = (M_GameLevel) CategoryLevelAdapter.this.getItem(getAdapterPosition(), null);
            CategoryLevelAdapter.this.clickListener.onLevelClick(this.level);
        }
    }

}
