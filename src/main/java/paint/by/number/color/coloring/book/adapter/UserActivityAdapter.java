/*
 * Turns a paged list of M_UserActivityEntry items into notification feed rows, each with a
 * one-line message, a compact time-ago label, the sender's picture and a thumbnail of the post
 * involved. After each load, onDataLoaded casts the listener to
 * MainNotificationActivity.NotificationActivityListener and switches the host activity between its
 * list, empty-state and loading panels. Tapping a comment or mention row turns on a loading state,
 * fetches the target post with a GET request and opens the comment dialog for it. Tapping any
 * other row opens MainUserPublishActivity for the entry.
 */
package paint.by.number.color.coloring.book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.koushikdutta.ion.builder.LoadBuilder;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.activity.MainNotificationActivity;
import paint.by.number.color.coloring.book.activity.MainUserPublishActivity;
import paint.by.number.color.coloring.book.customviews.CL_CustomTextView;
import paint.by.number.color.coloring.book.dialogs.UserCommentDialogFragment;
import paint.by.number.color.coloring.book.helper.UiHelper;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.manager.PublishFetchCallback;
import paint.by.number.color.coloring.book.model.M_UserActivityEntry;
import paint.by.number.color.coloring.book.model.M_UserPublish;

public class UserActivityAdapter
        extends BaseGalleryAdapter<RecyclerView.ViewHolder, M_UserActivityEntry> {

    /**
     * Hands the paged query to BaseGalleryAdapter, which this class relies on for getItem and
     * getItemCount.
     */
    public UserActivityAdapter(AppManager.PagedQuery<M_UserActivityEntry> dataSource) {
        super(dataSource);
    }

    /**
     * Context passed to getItem when a row is tapped; binding passes null instead.
     */
    public Context clickContext;

    /**
     * Does nothing without a listener or when the listener's activity is null. The four panels are
     * looked up on every call and used without null checks, so the host layout must contain all of
     * them.
     */
    @Override
    public void onDataLoaded() {
        NotificationListener listener = this.listener;
        if (listener != null) {
            int count = getItemCount();
            // Any NotificationListener that is not a NotificationActivityListener fails this cast
            // with ClassCastException.
            AppCompatActivity activity = ((MainNotificationActivity.NotificationActivityListener) listener).activity;
            if (activity != null) {
                LinearLayout noActivityView = (LinearLayout) activity.findViewById(R.id.user_no_activity_view);
                LinearLayout loginView = (LinearLayout) activity.findViewById(R.id.sign_in_view);
                LinearLayout scrollView = (LinearLayout) activity.findViewById(R.id.activity_list_view);
                LinearLayout loading = (LinearLayout) activity.findViewById(R.id.data_loading_view);

                // Loading is hidden whatever the count, and the sign-in panel is hidden in both
                // branches below.
                loading.setVisibility(View.GONE);

                // Example: a load that leaves 0 items shows the empty-state panel and hides the
                // list; 1 or more items shows the list.
                if (count > 0) {
                    scrollView.setVisibility(View.VISIBLE);
                    noActivityView.setVisibility(View.GONE);
                    loginView.setVisibility(View.GONE);
                } else {
                    scrollView.setVisibility(View.GONE);
                    noActivityView.setVisibility(View.VISIBLE);
                    loginView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        M_UserActivityEntry entry;
        ActivityViewHolder holder = (ActivityViewHolder) viewHolder;
        entry = this.getItem(position, null);
        // An entry with no sender name is bound as a blank row, so a recycled holder shows nothing
        // from its previous row.
        if (entry.getEntryFromDisplayName() == null) {
            holder.profileImage.setImageBitmap(null);
            holder.userImage.setImageBitmap(null);
            holder.maskView.setVisibility(View.GONE);
            holder.messageText.setText("");
            holder.timeText.setText("");
        } else {
            // The message is the sender name plus a space, then a phrase chosen by a
            // case-insensitive match on the entry type; type "comment" with message M from sender
            // D reads "D commented: M". An unmatched type leaves only "D ".
            String entry_message = "";
            entry_message += entry.getEntryFromDisplayName() + " ";
            if (entry.getEntryType().equalsIgnoreCase("Liked")) {
                entry_message += "liked your picture";
            } else if (entry.getEntryType().equalsIgnoreCase("kTimelineTypeFollowed")) {
                entry_message += "started following you";
            } else if (entry.getEntryType().equalsIgnoreCase("kTimelineTypeWarning")) {
                entry_message += entry.getEntryMessage();
            } else if (entry.getEntryType().equalsIgnoreCase("Comment")) {
                entry_message += "commented: " + entry.getEntryMessage();
            } else if (entry.getEntryType().equalsIgnoreCase("kTimelineTypeMentioned")) {
                entry_message += "mentioned " + entry.getEntryMessage();
            }
            holder.messageText.setText(entry_message);
            holder.timeText.setText(UiHelper.TimeAgoCompact.formatTimeAgo(entry.getEntryTimestamp()));
            // The sender's picture goes into userImage, while profileImage receives the post
            // thumbnail below.
            AppManager.instance.loadProfileImageIon(entry.getEntryFromProfilePicture(), holder.userImage);
            // Example: post author u1 and thumb t.jpg give baseUrl + "c_img/publish/u1/t.jpg".
            String url = AppManager.baseUrl + "c_img/publish" +
                    "/" + entry.getEntryTargetPostAuthorUID() +
                    "/" + entry.getEntryTargetPostThumb();
            LoadBuilder<Builders.Any.B> builder = Ion.with(holder.profileImage.getContext());
            Builders.Any.B request = builder.load(url);
            // The Ion group "library" tags the request so it can be cancelled together with the
            // other requests in that group.
            request.group("library");
            request.intoImageView(holder.profileImage);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Only one row type exists; the row is inflated without attaching to parent because
        // RecyclerView attaches it itself.
        return new ActivityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rowitem_user_notify, parent, false));
    }

    //region Listener

    public interface NotificationListener {
        /**
         * Called with true before a comment or mention post fetch starts and with false when it
         * ends.
         */
        void onLoadingChanged(boolean isLoading);
    }

    /**
     * Set by the owner. onDataLoaded skips its work while this is null, but tapping a comment or
     * mention row casts it, so by then it must hold a NotificationActivityListener.
     */
    public NotificationListener listener;

    //endregion

    //region Holder

    public class ActivityViewHolder extends RecyclerView.ViewHolder {
        public View itemContainer;
        public ImageView profileImage;
        public CL_CustomTextView messageText;
        public CL_CustomTextView timeText;
        public ImageView userImage;
        public View maskView;

        /**
         * rowClickListener is a field initializer, and Java runs those before the rest of the
         * constructor body, so it is already set when attached below.
         */
        public ActivityViewHolder(View itemView) {
            super(itemView);
            profileImage = (ImageView) itemView.findViewById(R.id.item_profile_pic);
            messageText = (CL_CustomTextView) itemView.findViewById(R.id.list_item_msg);
            timeText = (CL_CustomTextView) itemView.findViewById(R.id.list_item_time);
            userImage = (ImageView) itemView.findViewById(R.id.item_user_pic);
            maskView = itemView.findViewById(R.id.userprofile_mask);


            itemContainer = itemView.findViewById(R.id.ist_item_container);
            itemContainer.setOnClickListener(rowClickListener);
        }


        public View.OnClickListener rowClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // getAdapterPosition is negative (NO_POSITION) while the holder has no bound
                // position, for example during removal; such taps are ignored.
                int position = getAdapterPosition();
                if (position >= 0) {
                    UserActivityAdapter adapter = UserActivityAdapter.this;
                    M_UserActivityEntry entry = adapter.getItem(position, adapter.clickContext);
                    // Only "Comment" and "kTimelineTypeMentioned", matched ignoring case, need the
                    // post fetched first. Likes, follows, warnings and any other type go straight
                    // to the publish screen.
                    if (!entry.getEntryType().equalsIgnoreCase("Comment") && !entry.getEntryType().equalsIgnoreCase("kTimelineTypeMentioned")) {
                        MainUserPublishActivity.startWithActivityEntry(view.getContext(), entry);
                    } else {
                        ((MainNotificationActivity.NotificationActivityListener) UserActivityAdapter.this.listener).onLoadingChanged(true);
                        AppManager manager = AppManager.instance;
                        String uid = entry.getEntryTargetPostAuthorUID();
                        String post = entry.getEntryTargetPostID();

                        // Whatever the fetch result, loading is turned off first, and the comment
                        // dialog opens only when a post ID came back. view.getContext() is cast to
                        // AppCompatActivity, so the list must be inflated from an activity
                        // context.
                        AppManager.PublishCallback callback = new AppManager.PublishCallback() {
                            @Override
                            public void onPublish(String publishId, M_UserPublish publish) {
                                ((MainNotificationActivity.NotificationActivityListener) UserActivityAdapter.this.listener).onLoadingChanged(false);
                                if (publishId != null) {
                                    UserCommentDialogFragment.showComments((AppCompatActivity) view.getContext(), publish, publishId);
                                }
                            }
                        };
                        // Fetch the post the comment or mention belongs to
                        if (uid != null && post != null) {
                            // The request path is "gspost/u/<author UID>/p/<post ID>", and
                            // PublishFetchCallback is given the callback above.
                            manager.sendRequest("GET", "gspost/u/" + uid + "/p/" + post, null,
                                    new PublishFetchCallback(manager, callback));
                        } else {
                            // Without both IDs the callback runs at once with nulls, which only
                            // clears the loading state.
                            callback.onPublish(null, null);
                        }
                    }
                }
            }
        };
    }

    //endregion

}
