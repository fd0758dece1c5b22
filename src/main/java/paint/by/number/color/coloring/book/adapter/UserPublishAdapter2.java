/*
 * Shows published user pictures in a RecyclerView, building each row either as a native ad slot or
 * as a picture card with author, date, image, like and comment counts. Rows come from the base
 * adapter's shared query lists through getItem, which also attaches ad layouts to every fifth
 * publish; onBindViewHolder shows the ad when one is attached. Each ViewHolder creates its own
 * click handlers, which resolve the row by adapter position at tap time and open comments,
 * profile, who-liked or options, or toggle a like. After each load, onDataLoaded hides the empty
 * view, reports the count and scrolls once to a requested entry.
 */
package paint.by.number.color.coloring.book.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

import java.util.Locale;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.activity.MainUserPublishActivity;
import paint.by.number.color.coloring.book.customviews.CL_CustomTextView;
import paint.by.number.color.coloring.book.dialogs.UserCommentDialogFragment;
import paint.by.number.color.coloring.book.dialogs.WhoLikedDialogFragment;
import paint.by.number.color.coloring.book.fragments.UserFilterGridFragment;
import paint.by.number.color.coloring.book.helper.UiHelper;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.model.M_UserPublish;
import paint.by.number.color.coloring.book.utils.ViewActionListener;

import pl.droidsonroids.gif.GifImageView;

public class UserPublishAdapter2 extends BaseGalleryAdapter<UserPublishAdapter2.ViewHolder, M_UserPublish> {

    /**
     * Entry to scroll to after a load; it is cleared on the first onDataLoaded that has a
     * listener, whether or not the entry is found.
     */
    public String pendingEntryId;
    /**
     * Visible from construction until the first onDataLoaded.
     */
    public View emptyView;

    /**
     * Static, so the most recently built adapter sets it for all instances; the click handlers
     * pass it to getItem.
     */
    public static Context appContext;
    public static final String TAG = "GalleryListAdapter";

    /**
     * Calls come only from onDataLoaded, and only when listener is set.
     */
    public static interface ItemActionListener {
        /** Called after items load or refresh is done. Pass item count. */
        void onItemsLoaded(int itemCount);


        /** Scroll to the specified position. */
        void scrollTo(int position);
    }

    /**
     * Its listeners are field initializers, so each holder gets its own instances, created before
     * the constructor below attaches them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View cardView;
        public ImageView userImage;
        public ImageView postImage;

        public CL_CustomTextView usernameView;
        public CL_CustomTextView dateView;
        public CL_CustomTextView likeCountView;
        public CL_CustomTextView commentCountView;
        public ImageView optionView;
        public ImageView likeImageView;
        public GifImageView loadingView;


        /**
         * Exactly one of these two is visible after each bind: the ad container for ad rows and
         * the item container for cards.
         */
        public LinearLayout adContainer;
        public LinearLayout itemContainer;






        public View.OnClickListener optionsClickListener = new OptionsClickListener(this);
        // comments button short tap handler
        public View.OnClickListener commentsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                if (position < 0) return;
                // Casts the view's context to AppCompatActivity, so the row must live in one.
                UserCommentDialogFragment.showComments((AppCompatActivity) view.getContext(),
                        getItem(position, appContext), getEntryId(position));
            }
        };
        public View.OnClickListener profileClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                if (position < 0) return;
                // clickEnabled is read at tap time, so changing it needs no rebind.
                if (getAdapter().clickEnabled)
                    MainUserPublishActivity.startWithPublish(userImage.getContext(),
                            getItem(position, appContext), null);
            }
        };
        public View.OnClickListener likesClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                if (position < 0) return;
                toggleLike(ViewHolder.this, position);
            }
        };
        public ViewActionListener imageClickListener = new ViewActionListener() {
            @Override
            public void onPrimaryAction(View view) {
                int position = getAdapterPosition();
                if (position < 0) return;
                // A tap on the picture toggles the like just as the like button does, and the
                // secondary action does nothing.
                toggleLike(ViewHolder.this, position);
            }

            @Override
            public void onSecondaryAction(View view) {

            }
        };
        public View.OnClickListener whoLikedClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                if (position < 0) return;
                M_UserPublish publish = getItem(position, appContext);
                // The who-liked dialog opens only when the like count is above zero.
                if (publish.getEntryGalleryLikeCount() > 0) {
                    WhoLikedDialogFragment.showWhoLiked((AppCompatActivity) view.getContext(), getEntryId(position));
                }
            }
        };

        public ViewHolder(View v) {
            super(v);
            // Every id below must exist in rowitem_story_user; otherwise findViewById returns null
            // and attaching a listener throws.
            cardView = v.findViewById(R.id.card_publish);
            userImage = (ImageView) v.findViewById(R.id.userimage);
            postImage = (ImageView) v.findViewById(R.id.iv_post_image);
            usernameView = (CL_CustomTextView) v.findViewById(R.id.username);
            dateView = (CL_CustomTextView) v.findViewById(R.id.publishdate);
            likeCountView = (CL_CustomTextView) v.findViewById(R.id.likeTextView);
            commentCountView = (CL_CustomTextView) v.findViewById(R.id.commentsTextView);
            optionView = (ImageView) v.findViewById(R.id.option_View);
            likeImageView = (ImageView) v.findViewById(R.id.likesImageView);

            postImage.setOnClickListener(imageClickListener);
            optionView.setOnClickListener(optionsClickListener);
            userImage.setOnClickListener(profileClickListener);
            adContainer = (LinearLayout) v.findViewById(R.id.llad);
            itemContainer = (LinearLayout) v.findViewById(R.id.llItem);

            v.findViewById(R.id.userprofile_detail).setOnClickListener(profileClickListener);
            v.findViewById(R.id.btn_likes).setOnClickListener(likesClickListener);
            v.findViewById(R.id.btn_comments).setOnClickListener(commentsClickListener);
            v.findViewById(R.id.tv_who_like).setOnClickListener(whoLikedClickListener);
            loadingView = v.findViewById(R.id.loading_view);

        }

        /**
         * Lets the static helpers and the option classes reach this holder's adapter.
         */
        UserPublishAdapter2 getAdapter() {
            return UserPublishAdapter2.this;
        }

        public void updateLikeState(boolean liked, long likeCount) {
            // The count is formatted with the default locale's digits, and the icon reflects the
            // liked flag.
            likeCountView.setText(String.format(Locale.getDefault(), "%d", likeCount));
            if (liked) {
                likeImageView.setImageResource(R.drawable.ic_user_liked);

            } else {
                likeImageView.setImageResource(R.drawable.ic_like);
            }
        }

        public static void toggleLike(ViewHolder holder, int position) {
            M_UserPublish publish = holder.getAdapter().getItem(position, appContext);
            String entryId = holder.getAdapter().getEntryId(position);
            // When ensureLoggedIn returns true nothing happens; otherwise a like is toggled only
            // when a user is signed in.
            if (AppManager.instance.ensureLoggedIn(holder.likeImageView.getContext())) {

            } else if (AppManager.instance.getCurrentUserId() != null) {
                // toggleLike returns the new state, and the view updates at once with the count
                // read from the publish after the call; NoOpCallback drops the server result.
                boolean liked = AppManager.instance.toggleLike(publish, entryId, new NoOpCallback(holder));
                holder.updateLikeState(liked, publish.getEntryGalleryLikeCount());

            }
        }


        /**
         * Sends the report of the entry as the signed-in user, then tells the user whether the
         * server took it.
         */
        public static void reportPicture(ViewHolder holder, final M_UserPublish publish, final String entryId) {
            final Context context = holder.optionView.getContext();
            AppManager manager = AppManager.instance;
            manager.sendAuthenticatedRequest("POST", "rPost/u/" + manager.getCurrentUserId() + "/p/" + entryId, null,
                    new AppManager.JsonCallback() {
                        @Override
                        public void onJson(JsonObject result) {
                            // Any non-null JSON counts as sent, whatever it holds, and the toast
                            // uses the holder's context captured before the request.
                            Toast.makeText(context, result != null ? R.string.report_picture_sent
                                    : R.string.report_picture_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
        }


    }

    /** Whether tapping a profile opens the user's publish page. */
    public boolean clickEnabled = true;


    public ItemActionListener listener;


    public UserPublishAdapter2(AppManager.PagedQuery<M_UserPublish> dataSource, View emptyView,
                               String entryId, Context context) {
        // When keys exist, super posts the cached-data callback 200 ms later, so the fields set
        // below are in place before onDataLoaded runs on that path.
        super(dataSource);
        pendingEntryId = entryId;
        this.emptyView = emptyView;
        if (emptyView != null)
            emptyView.setVisibility(View.VISIBLE);
        // Overwrites the static context for every instance.
        appContext = context;
        // Resets the shared flag so getItem can build ad layouts for this list.
        linearLayoutsPrepared = false;

    }


    @Override
    public void onDataLoaded() {
        // Without a listener, the count and the scroll are skipped and pendingEntryId stays for a
        // later load.
        if (emptyView != null)
            emptyView.setVisibility(View.GONE);
        if (listener != null) {
            listener.onItemsLoaded(getItemCount());
            if (pendingEntryId != null) {
                // findPosition returns a display position, so an entry at index 3 of 10 in a
                // reversed list yields 6; -1 means not found, and no scroll happens.
                int pos = findPosition(pendingEntryId);
                pendingEntryId = null;
                if (pos >= 0) listener.scrollTo(pos);
            }
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowitem_story_user, parent, false);
        return new ViewHolder(v);
    }



    @Override
    public void onBindViewHolder(UserPublishAdapter2.ViewHolder holder, int position) {
        Context context = holder.userImage.getContext();

        // The first bind clears the static first-load flag, so from the getItem calls below onward
        // ad layouts may be attached, and later refreshes rebuild them.
        if (UserFilterGridFragment.isFirstLoad){

            UserFilterGridFragment.isFirstLoad = false;
        }
        // Each getItem call for position 0 resets linearLayoutsPrepared, so while itemsPrepared is
        // false, binding row 0 rebuilds the ad layouts on every call here.
        Log.d(TAG, "onBindViewHolder: layout------>" + getItem(position,context).getLinearLayout());

        if (getItem(position,context).getLinearLayout() != null){
            LinearLayout linearLayout = getItem(position,context).getLinearLayout();
            // A recycled holder may still hold an earlier ad, and a view can have only one parent,
            // so the layout is detached from its old container before it is added.
            if (holder.adContainer.getChildCount()>0){
                holder.adContainer.removeAllViews();
            }
            if (linearLayout.getParent() != null){
                ((ViewGroup) linearLayout.getParent()).removeView(linearLayout);
            }
            holder.adContainer.addView(linearLayout);
            holder.adContainer.setVisibility(View.VISIBLE);
            holder.itemContainer.setVisibility(View.GONE);
            Log.d(TAG, "onBindViewHolder: adview------>" + position);

        }else {
            holder.adContainer.setVisibility(View.GONE);
            holder.itemContainer.setVisibility(View.VISIBLE);
            M_UserPublish publish = getItem(position,context);
            holder.usernameView.setText(publish.getEntryAuthorDisplayName());
            // A zero timestamp leaves the date blank.
            if (publish.getEntryGalleryTimestamp() == 0) {
                holder.dateView.setText(null);
            } else {
                holder.dateView.setText(UiHelper.TimeAgoSpaced.formatTimeAgo(publish.getEntryGalleryTimestamp()));
            }
            AppManager.instance.loadProfileImageGlide(context, publish.getEntryAuthorProfilePicture(), holder.userImage);

            // The old bitmap is cleared so a recycled card does not show another picture while the
            // new one loads.
            holder.postImage.setImageDrawable(null);
            LoadBuilder<Builders.Any.B> builder = Ion.with(holder.postImage.getContext());
            // The image URL joins the base URL, c_img/publish/, the author id and the art file
            // name.
            Builders.Any.B load = builder.load(AppManager.baseUrl+ "c_img/publish/" + publish.getEntryAuthorUID() + "/" + publish.getEntryGalleryArtURL());
            // Grouping the load under library lets Ion cancel these requests together.
            load.group("library");
            load.asBitmap().setCallback(new PublishListImageCallback(this,holder));

            holder.commentCountView.setText(String.format(Locale.getDefault(), "%d", publish.getCommentCount()));
            // The heart is filled if either the publish says it is liked or AppManager has a like
            // recorded for the entry's key at the display position.
            boolean isLiked = publish.isLiked() ||
                    AppManager.instance.isLiked(itemIds.get(toDisplayPosition(position)));
            holder.updateLikeState(isLiked, publish.getEntryGalleryLikeCount());
        }

    }

}
