/*
 * Binds a paged grid of users' published artworks, supplied by BaseGalleryAdapter from a
 * PagedQuery, to rows from one layout. Each bind builds the artwork URL from the entry's author
 * UID and gallery art name and loads it with Ion, and PublishGridImageCallback fills the thumbnail
 * when the bitmap arrives. The empty view is shown at construction and hidden by onDataLoaded once
 * items exist. Tapping a row opens the comments dialog for that entry, using the context from the
 * listener.
 */
package paint.by.number.color.coloring.book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.dialogs.UserCommentDialogFragment;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.model.M_UserPublish;

import pl.droidsonroids.gif.GifImageView;

public class UserPublishAdapter extends BaseGalleryAdapter<RecyclerView.ViewHolder, M_UserPublish> {

    public View emptyView;
    public PublishClickListener listener;

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Implemented inside the hosting fragment, which supplies the context for the comments dialog.
     */
    public interface PublishClickListener {
        Context getContext();
    }

    /**
     * Reuses EmptyViewHolder's plain constructor; all row views and the click handler are added
     * here.
     */
    public class PublishViewHolder extends EmptyViewHolder {
        public View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set.
                PublishClickListener listener = PublishViewHolder.this.outerAdapter().listener;
                if (listener != null) {

                    int adapterPosition = getAdapterPosition();
                    // A negative position, as when the row is being removed or not yet laid out,
                    // means there is no item to open.
                    if (adapterPosition >= 0) {
                        M_UserPublish publish = UserPublishAdapter.this.getItem(adapterPosition, null);
                        // getContext must return an AppCompatActivity, since the dialog call below
                        // casts it.
                        String entryId = UserPublishAdapter.this.getEntryId(adapterPosition);
                        // The listener is an inner class of the fragment; its outer fragment supplies the context
                        UserCommentDialogFragment.showComments(
                                (AppCompatActivity) listener.getContext(),
                                publish,
                                entryId);
                    }
                }
            }
        };

        private final UserPublishAdapter outerAdapter() {
            return UserPublishAdapter.this;
        }

        public RelativeLayout itemContainer;
        public LinearLayout adContainer;
        public GifImageView loadingView;
        public ImageView thumbnail;

        public PublishViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.iv_grid_image);
            this.adContainer = (LinearLayout) itemView.findViewById(R.id.ad_container);
            this.itemContainer = (RelativeLayout) itemView.findViewById(R.id.item_container);
            itemView.setOnClickListener(this.clickListener);
            this.loadingView = (GifImageView) itemView.findViewById(R.id.loading_view);
        }
    }

    /**
     * emptyView must be non-null here, since it is made visible without a check; it starts shown
     * until data arrives.
     */
    public UserPublishAdapter(AppManager.PagedQuery<M_UserPublish> query, View emptyView) {
        super(query);
        this.emptyView = emptyView;
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataLoaded() {
        // Nothing here shows the view again, so an adapter that once had items keeps it hidden.
        if (getItemCount() > 0 && this.emptyView != null) {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PublishViewHolder vh = (PublishViewHolder) holder;

        Context ctx = vh.thumbnail.getContext();
        // The thumbnail is not cleared first, so a recycled row keeps its old bitmap until the
        // callback replaces it. Example: author UID "u1" and art "a.png" give baseUrl +
        // "c_img/publish/u1/a.png".
        LoadBuilder<Builders.Any.B> ionImage = Ion.with(vh.thumbnail.getContext());
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(AppManager.baseUrl + "c_img/publish/");
        stringBuilder.append(getItem(position, ctx).getEntryAuthorUID());
        stringBuilder.append("/");
        stringBuilder.append(getItem(position, null).getEntryGalleryArtURL());
        Builders.Any.B request = ionImage.load(stringBuilder.toString());
        // Tags the request with the "library" group, so Ion can cancel all such loads together.
        request.group("library");
        request.asBitmap().setCallback(new PublishGridImageCallback(this, vh));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same grid row layout.
        return new PublishViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rowitem_user_pub_grid, parent, false));
    }
}
