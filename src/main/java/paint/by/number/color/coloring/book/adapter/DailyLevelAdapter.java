/*
 * Shows a single list that mixes String headers with daily coloring levels, read from the public
 * items field that the caller fills and that counts as empty while null. getItemViewType maps each
 * item to 0 for headers and 1 for levels, and onCreateViewHolder and onBindViewHolder switch on
 * the same numbers. Level rows load their thumbnail from a saved file or the server, showing a
 * loading GIF that LocalFileLoadCallback or RemoteImageLoadCallback hide on success, and label the
 * row with the level's day of the month. Tapping a level row hands it to clickListener.
 */
package paint.by.number.color.coloring.book.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.manager.GameStorage;
import paint.by.number.color.coloring.book.model.M_AdItem;
import paint.by.number.color.coloring.book.model.M_GameLevel;

import pl.droidsonroids.gif.GifImageView;

public class DailyLevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public CategoryLevelAdapter.LevelClickListener clickListener;
    /**
     * Headers are Strings and levels are M_GameLevel objects; the list is used as given, so its
     * order is the display order.
     */
    public List<Object> items;

    /**
     * Holds one level row; a tap reads the level at the row's current position.
     */
    public class DailyLevelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public M_GameLevel level;
        public TextView dayLabel;
        public GifImageView loadingGif;
        public RelativeLayout mainContainer;
        public ImageView giftIcon;
        public ImageView thumbnail;

        public DailyLevelViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.ivImages);
            this.dayLabel = (TextView) itemView.findViewById(R.id.ivNew);
            this.loadingGif = (GifImageView) itemView.findViewById(R.id.new_lader);
            this.mainContainer = (RelativeLayout) itemView.findViewById(R.id.rlMain);
            this.giftIcon = (ImageView) itemView.findViewById(R.id.ivGifts);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DailyLevelAdapter outerAdapter = DailyLevelAdapter.this;
            // Only level rows get a click listener, so the item at the tapped position is cast to
            // M_GameLevel; clickListener has no null check and must be set first.
            this.level = (M_GameLevel) outerAdapter.items.get(getAdapterPosition());
            outerAdapter.clickListener.onLevelClick(this.level);
        }
    }

    /**
     * Header rows carry only a title and no click handling.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.headerText = (TextView) itemView.findViewById(R.id.tvDailyheader);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any other item type gets -1, for which onCreateViewHolder returns null.
        if (this.items.get(position) instanceof M_GameLevel) {
            return 1;
        }
        if (this.items.get(position) instanceof String) {
            return 0;
        }
        return -1;
    }

    public DailyLevelAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list reports no rows.
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch uses the holder's view type, which matches the numbers from getItemViewType.
        if (holder.getItemViewType() == 0) {
            ((HeaderViewHolder) holder).headerText.setText((String) this.items.get(position));
        } else if (holder.getItemViewType() == 1) {
            DailyLevelViewHolder dailyLevelViewHolder = (DailyLevelViewHolder) holder;
            Date date = null;
            Picasso picasso;
            if (this.items.get(position) instanceof M_AdItem) {
                M_AdItem adItem = (M_AdItem) this.items.get(position);
                if (adItem.getPackaage() == null) {
                    return;
                }
                if (adItem.getIcon().toLowerCase().contains(".gif")) {
                    Glide.with(dailyLevelViewHolder.thumbnail).asGif().load(adItem.getIcon()).into(dailyLevelViewHolder.thumbnail);
                    return;
                }
                // An ad row hides the day label and loading GIF and shows the ad badge in
                // giftIcon.
                dailyLevelViewHolder.dayLabel.setVisibility(View.GONE);
                dailyLevelViewHolder.loadingGif.setVisibility(View.GONE);
                Picasso.get().load(R.drawable.gif_ad).into(dailyLevelViewHolder.giftIcon, null);
                Picasso.get().load(adItem.getIcon()).into(dailyLevelViewHolder.thumbnail, null);
                return;
            }
            M_GameLevel level = (M_GameLevel) this.items.get(position);
            if (level != null) {
                // Clears the recycled image before the asynchronous load starts.
                dailyLevelViewHolder.thumbnail.setImageBitmap(null);
                picasso = Picasso.get();
                StringBuilder stringBuilder = new StringBuilder();
                // Same thumbnail as the category grid. Example: category "animals" and file "cat1"
                // give baseUrl + "thumb/animals/t/cat1.png".
                stringBuilder.append(AppManager.baseUrl + "thumb/" + level.getCategory() + "/t/");
                stringBuilder.append(level.getFileName());
                stringBuilder.append(".png");
                String imageUrl = stringBuilder.toString();
                Log.d("hellooo", imageUrl);
                // A non-null saved file takes priority over the server URL; the loading GIF shown
                // next stays until a callback reports success.
                File thumbnailFile = GameStorage.instance.getSavedLevelFile(level);
                dailyLevelViewHolder.loadingGif.setVisibility(View.VISIBLE);
                if (thumbnailFile != null) {
                    LocalFileLoadCallback localFileLoadCallback = new LocalFileLoadCallback(this, dailyLevelViewHolder);
                    Picasso.get().load(thumbnailFile).into(dailyLevelViewHolder.thumbnail, localFileLoadCallback);
                } else {
                    picasso.load(imageUrl).into(dailyLevelViewHolder.thumbnail, new RemoteImageLoadCallback(this, dailyLevelViewHolder));
                }
                try {
                    // Only the leading "yyyy-MM-dd" is read, as the daily list reads it, so both
                    // "2024-03-05" and "2024-03-05 10:00:00" give the 5th. On failure, date stays
                    // null and the day label is left blank.
                    date = new SimpleDateFormat("yyyy-MM-dd").parse(level.getTimeStamp());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // DateFormat.format with "d" gives the day of the month without a leading zero, so
                // the fifth shows as "5"; a null date gives an empty label.
                String day = date == null ? "" : (String) DateFormat.format("d", date);
                String month = date == null ? "" : (String) DateFormat.format("MMMM", date);
                dailyLevelViewHolder.dayLabel.setText(day);
            } else {
                // A null level only clears the thumbnail; the day label keeps whatever the
                // recycled holder showed.
                dailyLevelViewHolder.thumbnail.setImageBitmap(null);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the header layout and type 1 the daily level layout; other types yield
        // null.
        switch (viewType) {
            case 0:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.coloringitem_dailyheader, parent, false));
            case 1:
                return new DailyLevelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.itemofdaily, parent, false));
            default:
                return null;
        }
    }
}
