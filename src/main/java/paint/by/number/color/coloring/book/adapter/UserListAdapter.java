/*
 * Binds a paged list of user details to rows with a profile picture, display name, likes count and
 * follow button. The base gallery adapter supplies items, item ids and position mapping.
 * onBindViewHolder fills each row from the model and from AppManager's current user and follow
 * state. A follow tap asks AppManager to toggle following and refreshes the row at once and again
 * in the callback. Optional progress and empty views are switched in the constructors and in
 * onDataLoaded.
 */
package paint.by.number.color.coloring.book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.customviews.CL_CustomButton;
import paint.by.number.color.coloring.book.customviews.CL_CustomTextView;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.model.M_UserDetail;

public class UserListAdapter extends BaseGalleryAdapter<RecyclerView.ViewHolder, M_UserDetail> {
    /**
     * When true, rows show a blank likes count; only the boolean constructor sets it.
     */
    public boolean hideLikes = false;

    public interface UserActionListener {
        public void onUserAction(M_UserDetail item, String uid);
    }

    // click event listener
    public UserActionListener listener = null;

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public View container = null;
        public ImageView profilePic = null;
        public CL_CustomTextView username = null;
        public CL_CustomTextView likesCount = null;
        public CL_CustomButton followButton = null;

        /**
         * The listener fields declared below are initialized after super(iv) and before the rest
         * of this body, so they are non-null when attached here.
         */
        public UserViewHolder(final View iv) {
            super(iv);
            this.container = iv.findViewById(R.id.user_list_container);
            this.profilePic = (ImageView) iv.findViewById(R.id.user_list_profile_pic);
            this.username = (CL_CustomTextView) iv.findViewById(R.id.user_list_username);
            this.likesCount = (CL_CustomTextView) iv.findViewById(R.id.user_list_nof_likes);
            this.followButton = (CL_CustomButton) iv.findViewById(R.id.user_list_follow_btn);

            this.followButton.setOnClickListener(followClickListener);
            container.setOnClickListener(profileClickListener);
        }

        public View.OnClickListener followClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition returns -1 while the row is unbound or a layout change is
                // pending; such taps are ignored, as are taps when there is no current user id.
                int position = UserViewHolder.this.getAdapterPosition();
                String currentUserId = AppManager.instance.getCurrentUserId();
                if (position >= 0 && currentUserId != null) {
                    // The model is captured now so the callback can find this user again even if
                    // rows have moved by then.
                    M_UserDetail user = UserListAdapter.this.getItem(position, null);
                    AppManager.instance.toggleFollow(UserListAdapter.this.getEntryId(position), (success, result) -> {
                        // the action is done, reload the row of this user
                        final int modelPosition = UserListAdapter.this.toDisplayPosition(UserListAdapter.this.items != null && UserListAdapter.this.items.size() > 0 ? UserListAdapter.this.items.indexOf(user) : -1);
                        // indexOf uses the model's equals, and a null or empty list gives -1; any
                        // negative display position skips the refresh, and the success flag is not
                        // consulted, so the row is redrawn either way.
                        if (modelPosition >= 0) {
                            UserListAdapter.this.notifyItemChanged(modelPosition);
                        }
                    });
                    // This rebinds right away, so the button shows whatever follow state
                    // AppManager reports before the callback arrives.
                    UserListAdapter.this.notifyItemChanged(position);
                }
            }
        };

        public View.OnClickListener profileClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserListAdapter.this.listener != null) {
                    int position = UserViewHolder.this.getAdapterPosition();
                    if (position >= 0) {
                        UserListAdapter.this.listener.onUserAction(UserListAdapter.this.getItem(position, null), UserListAdapter.this.getEntryId(position));
                    }
                }
            }
        };
    }

    public View progressView = null;
    public View emptyView = null;

    /**
     * The progress view is shown here and hidden by onDataLoaded; the empty view is left
     * untouched.
     */
    public UserListAdapter(final AppManager.PagedQuery<M_UserDetail> dataSource, final View progressView) {
        super(dataSource);
        this.progressView = progressView;
        if (this.progressView != null) {
            this.progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The empty view also stays hidden until onDataLoaded checks the item count.
     */
    public UserListAdapter(final AppManager.PagedQuery<M_UserDetail> dataSource, final View progressView, final View emptyView) {
        super(dataSource);
        this.progressView = progressView;
        this.emptyView = emptyView;
        if (this.progressView != null) {
            this.progressView.setVisibility(View.VISIBLE);
        }
        if (this.emptyView != null) {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Both views stay null, so onDataLoaded changes no views for adapters built this way.
     */
    public UserListAdapter(AppManager.PagedQuery<M_UserDetail> dataSource, boolean self) {
        super(dataSource);
        this.hideLikes = self;
    }

    /**
     * With 0 items the empty view becomes visible, and with 3 it is gone; the progress view is
     * hidden in both cases.
     */
    @Override
    public void onDataLoaded() {
        // hide progress view
        if (this.progressView != null) {
            this.progressView.setVisibility(View.GONE);
        }
        // show empty text view
        if (this.emptyView != null) {
            this.emptyView.setVisibility(this.getItemCount() <= 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View iv = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rowitem_user_view, viewGroup, false);
        return new UserViewHolder(iv);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        UserViewHolder holder = (UserViewHolder) recyclerViewHolder;
        Context context = holder.profilePic.getContext();

        M_UserDetail modelObject = this.getItem(position, null);

        holder.username.setText(modelObject.getUserDisplayName());

        // Rows are recycled, so both branches set the text; %d has no grouping flag, so 12345
        // likes show as 12345.
        if (hideLikes)
            holder.likesCount.setText("");
        else
            holder.likesCount.setText(String.format(Locale.getDefault(), "%d", modelObject.getUserPublishedTotalLikes()));

        AppManager.instance.loadProfileImageGlide(context, modelObject.getUserProfilePicture(), holder.profilePic);

        // follow button
        String currentUserId = AppManager.instance.getCurrentUserId();
        // itemIds is indexed through toDisplayPosition(position), unlike getItem above, which
        // takes position directly.
        String userId = this.itemIds.get(this.toDisplayPosition(position));
        // A null current id, or the signed-in user's own row, hides the button.
        if (currentUserId != null && !currentUserId.equals(userId)) {
            // show follow button as this is not the current user
            holder.followButton.setVisibility(View.VISIBLE);
            boolean isFollowing = AppManager.instance.isFollowing(userId);
            // Alpha and text are set in both branches because a recycled holder keeps its previous
            // row's values; the following state is drawn at half opacity.
            if (isFollowing) {
                holder.followButton.setAlpha(0.5f);
                holder.followButton.setText(R.string.btn_following);
            } else {
                holder.followButton.setAlpha(1f);
                holder.followButton.setText(R.string.btn_follow);
            }
        } else {
            holder.followButton.setVisibility(View.GONE);
        }
    }
}
