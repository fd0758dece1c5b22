/*
 * Lists the comments on one published picture, with a header row at position 0 that shows the post
 * itself: author, date, image and like state. All post data comes from the CL_UserCommentView
 * reached through the listener, which is cast to CL_UserCommentView.CommentViewListener at every
 * use, so it must be that type before binding starts. After each load, onDataLoaded inserts a
 * placeholder item with ID "header" at index 0. getItemViewType maps position 0 to the header
 * type, so comments occupy positions 1 onward. The header toggles likes and opens the who-liked
 * dialog, and each comment row opens an options menu or the author's profile.
 */
package paint.by.number.color.coloring.book.adapter;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.koushikdutta.ion.Ion;

import java.util.Locale;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.activity.MainUserPublishActivity;
import paint.by.number.color.coloring.book.customviews.CL_CustomTextView;
import paint.by.number.color.coloring.book.customviews.CL_UserCommentView;
import paint.by.number.color.coloring.book.dialogs.DropdownDialog;
import paint.by.number.color.coloring.book.dialogs.WhoLikedDialogFragment;
import paint.by.number.color.coloring.book.helper.UiHelper;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.model.M_UserComment;
import paint.by.number.color.coloring.book.model.M_UserDetail;
import paint.by.number.color.coloring.book.model.M_UserPublish;
import paint.by.number.color.coloring.book.utils.ViewActionListener;

public class UserCommentsAdapter
        extends BaseGalleryAdapter<RecyclerView.ViewHolder, M_UserComment> {
    /**
     * The paged query supplies comments to BaseGalleryAdapter; the header row is added afterwards
     * by onDataLoaded.
     */
    public UserCommentsAdapter(AppManager.PagedQuery<M_UserComment> dataSource) {
        super(dataSource);
    }

    /**
     * Keeps exactly one header placeholder at index 0 after every load. Any earlier "header" entry
     * is removed from itemIds and items at the same index, then a new one is inserted at 0 in both
     * lists, so the two stay aligned index for index. Example: ids [header, c1, c2, c3] become
     * [c1, c2, c3] and then [header, c1, c2, c3].
     */
    @Override
    public void onDataLoaded() {
        int existingHeaderIdx = this.itemIds.indexOf("header");
        if (existingHeaderIdx >= 0) {
            itemIds.remove(existingHeaderIdx);
            items.remove(existingHeaderIdx);
        }

        // An empty M_UserComment is enough here, because header binding reads the post from the
        // comment view, not from this item.
        items.add(0, new M_UserComment());
        itemIds.add(0, "header");

        // With a listener set, this hides the comment view's loading indicator; the cast requires
        // a CommentViewListener.
        CommentsListener commentsListener = this.listener;
        if (commentsListener != null) {
            ((CL_UserCommentView.CommentViewListener) commentsListener).view.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        BaseCommentViewHolder baseHolder = (BaseCommentViewHolder) viewHolder;
        // The post is read through the listener for every row, so the listener must already be a
        // CommentViewListener before any binding.
        M_UserPublish publish = ((CL_UserCommentView.CommentViewListener) this.listener).view.publish;
        if (baseHolder instanceof HeaderViewHolder) {
            HeaderViewHolder holder = (HeaderViewHolder) baseHolder;
            Context context = holder.userImage.getContext();

            // The header row never shows the comments button or the options icon.
            holder.commentsButton.setVisibility(View.GONE);
            holder.optionsView.setVisibility(View.GONE);
            holder.usernameText.setText(publish.getEntryAuthorDisplayName());
            long ts = publish.getEntryGalleryTimestamp();
            // A timestamp of 0 clears the date instead of formatting it.
            if (ts == 0) {
                holder.dateText.setText(null);
            } else {
                holder.dateText.setText(UiHelper.TimeAgoSpaced.formatTimeAgo(ts));
            }

            // The author picture loads through Glide here, while the post image and comment
            // pictures load through Ion.
            AppManager.instance.loadProfileImageGlide(context, publish.getEntryAuthorProfilePicture(), holder.userImage);

            // Clearing first stops a recycled header from showing the previous image while the new
            // one loads.
            holder.postImage.setImageDrawable(null);
            com.koushikdutta.ion.builder.LoadBuilder<com.koushikdutta.ion.builder.Builders.Any.B> builder = Ion.with(holder.postImage.getContext());
            // Uses the same scheme as the activity feed: baseUrl + "c_img/publish/" + author UID +
            // "/" + art file name.
            String url = AppManager.baseUrl + "c_img/publish" +
                    "/" + publish.getEntryAuthorUID() +
                    "/" + publish.getEntryGalleryArtURL();
            com.koushikdutta.ion.builder.Builders.Any.B request = builder.load(url);
            request.group("library");
            request.intoImageView(holder.postImage);

            // Liked if either the publish says so or AppManager's isLiked reports the post's ID;
            // either source alone shows the liked icon.
            boolean like = publish.isLiked();
            if (!like) {
                // This row's item ID is the "header" placeholder, so the post's own ID is looked up.
                String itemId = ((CL_UserCommentView.CommentViewListener) this.listener).view.publishId;
                like = AppManager.instance.isLiked(itemId);
            }
            // The count always comes from the publish, even when the liked flag came from
            // AppManager.
            holder.updateLikeState(like, publish.getEntryGalleryLikeCount());
        } else {
            CommentViewHolder holder = (CommentViewHolder) baseHolder;
            M_UserComment comment = this.getItem(position, null);
            // A comment with no author UID is bound blank, clearing every view a recycled holder
            // might still show.
            if (comment.getCommentAuthorUID() == null) {
                holder.usernameText.setText("");
                holder.profileImage.setImageBitmap(null);
                holder.commentText.setText("");
                holder.timeText.setText("");
            } else {
                holder.usernameText.setText(comment.getCommentAuthor());
                holder.timeText.setText(UiHelper.TimeAgoCompact.formatTimeAgo(comment.getCommentTimestamp()));
                holder.commentText.setText(comment.getCommentText());

                // The options icon shows only while a user is signed in; its menu also returns
                // early without one.
                if (AppManager.instance.getCurrentUserId() != null) {
                    holder.optionView.setVisibility(View.VISIBLE);
                } else {
                    holder.optionView.setVisibility(View.GONE);
                }

                // Example: author UID u1 gives baseUrl + "c_img/profile/u1_profile.jpeg".
                AppManager.instance.loadProfileImageIon(AppManager.baseUrl + "c_img/profile/" + comment.getCommentAuthorUID() + "_profile.jpeg", holder.profileImage);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // View type 1 gets the post header layout, and any other value gets the comment row
        // layout.
        if (viewType == 1) {
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rowitem_story_user, parent, false));
        }
        return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rowitem_user_pub_comments, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Position alone decides the type, so position 0 is the header whatever item sits there.
        // This depends on onDataLoaded putting the placeholder at index 0.
        return position == 0 ? 1 : 0;
    }

    //region Listener

    public interface CommentsListener {
        /**
         * Supplies the context for the comment menus and for looking up the input method service.
         */
        Context provideContext();
    }

    /**
     * Every use casts this to CL_UserCommentView.CommentViewListener to reach its view, which
     * holds the publish, its ID, the input box and the loading view.
     */
    public CommentsListener listener;

    //endregion

    //region Holders

    public static class BaseCommentViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shared base type, so onBindViewHolder can cast once and then branch with instanceof.
         */
        public BaseCommentViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class HeaderViewHolder extends BaseCommentViewHolder {
        public ImageView userImage;
        public CL_CustomTextView usernameText;
        public CL_CustomTextView dateText;
        public ImageView postImage;
        public CL_CustomTextView likeCountText;
        public ImageView likeIcon;
        public ImageView optionsView;
        public LinearLayout commentsButton;

        /**
         * Binds the header's views and wires three click targets: the post image and the likes
         * button both toggle the like, and the who-liked label opens the likers dialog. The
         * listener fields are initialized before this body runs, so they are non-null here.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);

            userImage = (ImageView) itemView.findViewById(R.id.userimage);
            postImage = (ImageView) itemView.findViewById(R.id.iv_post_image);
            usernameText = (CL_CustomTextView) itemView.findViewById(R.id.username);
            dateText = (CL_CustomTextView) itemView.findViewById(R.id.publishdate);
            likeCountText = (CL_CustomTextView) itemView.findViewById(R.id.likeTextView);
            likeIcon = (ImageView) itemView.findViewById(R.id.likesImageView);
            commentsButton = (LinearLayout) itemView.findViewById(R.id.btn_comments);
            optionsView = (ImageView) itemView.findViewById(R.id.option_View);

            postImage.setOnClickListener(likeIconListener);
            itemView.findViewById(R.id.btn_likes).setOnClickListener(likeButtonListener);
            itemView.findViewById(R.id.tv_who_like).setOnClickListener(likersClickListener);

        }

        public View.OnClickListener likeButtonListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HeaderViewHolder.toggleLike(HeaderViewHolder.this);
            }
        };

        /**
         * Static helper shared by both like triggers. The toggle runs only when ensureLoggedIn
         * returns false and a current user ID exists. The display shows the liked state that
         * toggleLike returns, with the count read from publish after the call, and
         * LikeResultCallback is handed the result.
         */
        public static void toggleLike(HeaderViewHolder holder) {
            CL_UserCommentView view = ((CL_UserCommentView.CommentViewListener) holder.getAdapter().listener).view;
            M_UserPublish publish = view.publish;
            String publishId = view.publishId;
            Context context = holder.likeIcon.getContext();
            if (!AppManager.instance.ensureLoggedIn(context)) {
                AppManager manager = AppManager.instance;
                if (manager.getCurrentUserId() != null) {
                    boolean like = manager.toggleLike(publish, publishId, new LikeResultCallback(holder));
                    holder.updateLikeState(like, publish.getEntryGalleryLikeCount());
                }
            }
        }

        /**
         * The primary action on the post image toggles the like, and the secondary action does
         * nothing.
         */
        public ViewActionListener likeIconListener = new ViewActionListener() {
            @Override
            public void onPrimaryAction(View view) {
                HeaderViewHolder.toggleLike(HeaderViewHolder.this);
            }

            @Override
            public void onSecondaryAction(View view) {

            }
        };

        /**
         * Opens the who-liked dialog only for a signed-in user and only when the post has at least
         * one like. The row's context is cast to ContextWrapper and its base context to
         * AppCompatActivity, so the header must be inflated from a wrapper around the activity.
         */
        public View.OnClickListener likersClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppManager.instance.getCurrentUserId() != null) {
                    UserCommentsAdapter adapter = getAdapter();
                    if (((CL_UserCommentView.CommentViewListener) adapter.listener).view.publish.getEntryGalleryLikeCount() > 0) {
                        Context context = v.getContext();
                        WhoLikedDialogFragment.showWhoLiked((AppCompatActivity) ((ContextWrapper) context).getBaseContext(), ((CL_UserCommentView.CommentViewListener) adapter.listener).view.publishId);
                    }
                }
            }
        };

        /**
         * Writes the count as a plain integer in the device's default locale and picks the liked
         * or unliked icon. It changes only the display, not the publish.
         */
        public void updateLikeState(boolean liked, long numLikes) {
            this.likeCountText.setText(String.format(Locale.getDefault(), "%d", numLikes));
            if (liked) {
                this.likeIcon.setImageResource(R.drawable.ic_user_liked);
            } else {
                this.likeIcon.setImageResource(R.drawable.ic_like);
            }
        }

        /**
         * Lets the static toggleLike and the anonymous listeners reach the enclosing adapter
         * instance.
         */
        private UserCommentsAdapter getAdapter() {
            return UserCommentsAdapter.this;
        }
    }

    public class CommentViewHolder extends BaseCommentViewHolder {
        public ImageView profileImage;
        public CL_CustomTextView usernameText;
        public CL_CustomTextView commentText;
        public CL_CustomTextView timeText;
        public View optionView;

        /**
         * The options icon opens the comment menu, and a tap anywhere on the comment container
         * opens the author's profile.
         */
        public CommentViewHolder(View itemView) {
            super(itemView);

            usernameText = (CL_CustomTextView) itemView.findViewById(R.id.comments_user);
            profileImage = (ImageView) itemView.findViewById(R.id.usercomments_profile_pic);
            commentText = (CL_CustomTextView) itemView.findViewById(R.id.usercomments_text);
            timeText = (CL_CustomTextView) itemView.findViewById(R.id.usercomments_time);
            optionView = itemView.findViewById(R.id.comments_option);

            optionView.setOnClickListener(commentOptionsListener);
            itemView.findViewById(R.id.comments_cointainerr).setOnClickListener(commentContainerClickListener);
        }

        /**
         * The menu's content depends on who taps. The comment's author gets Edit (id 0) and Delete
         * (id 1). Anyone else gets Delete (id 0, only if they wrote the post) plus Report (id 2),
         * so id 0 means edit in one menu and delete in the other. Each item's handle is the row
         * position when the menu opened.
         */
        public View.OnClickListener commentOptionsListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                int position = getAdapterPosition();
                if (position >= 0) {
                    UserCommentsAdapter adapter = UserCommentsAdapter.this;
                    // Nothing happens without a listener or a signed-in user.
                    if (adapter.listener != null) {
                        M_UserComment comment = adapter.getItem(position, null);
                        M_UserPublish publish = ((CL_UserCommentView.CommentViewListener) adapter.listener).view.publish;
                        String userId = AppManager.instance.getCurrentUserId();
                        if (userId == null) {
                            return;
                        }
                        if (userId.equals(comment.getCommentAuthorUID())) {
                            final DropdownDialog dialog = DropdownDialog.create(((CL_UserCommentView.CommentViewListener) adapter.listener).provideContext(), R.dimen.dlg_picture_options_width, new DropdownDialog.DropdownSelectionListener() {
                                @Override
                                public void onItemSelected(int id, Object handle) {
                                    int position = (Integer) handle;
                                    if (position >= 0) {
                                        M_UserComment comment = UserCommentsAdapter.this.getItem(position, null);
                                        String commentId = UserCommentsAdapter.this.getEntryId(position);
                                        // In this author menu any id other than 0 deletes, and 0
                                        // falls through to edit.
                                        if (id != 0) {
                                            // delete
                                            AppManager manager = AppManager.instance;
                                            CommentsListener listener = UserCommentsAdapter.this.listener;
                                            manager.deleteComment(((CL_UserCommentView.CommentViewListener) listener).view.publish, ((CL_UserCommentView.CommentViewListener) listener).view.publishId, commentId, new AppManager.ResultCallback() {
                                                public void onResult(boolean status, Object result) {
                                                    // On success the item is removed from the adapter's
                                                    // list and then announced to RecyclerView at the
                                                    // same position, keeping both in step; on failure a
                                                    // short toast is shown.
                                                    if (status) {
                                                        UserCommentsAdapter.this.removeItemAt(position);
                                                        UserCommentsAdapter.this.notifyItemRemoved(position);
                                                        return;
                                                    }
                                                    Toast.makeText(view.getContext(), "Failed to delete the comment", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                            return;
                                        }

                                        // edit
                                        CommentsListener listener = UserCommentsAdapter.this.listener;
                                        // Editing needs the comment's entry ID; without one the
                                        // choice is ignored.
                                        if (commentId == null) {
                                            return;
                                        }
                                        // Edit mode loads the comment text into the view's input
                                        // box, records editingCommentId on the view, switches the
                                        // view to edit mode, applies focus off and then on, and
                                        // forces the soft keyboard open.
                                        EditText commentEditText = (EditText) ((CL_UserCommentView.CommentViewListener) listener).view.findViewById(R.id.usercomments_comment_text);
                                        commentEditText.setText(comment.getCommentText());
                                        CL_UserCommentView view = ((CL_UserCommentView.CommentViewListener) listener).view;
                                        view.editingCommentId = commentId;
                                        view.setEditMode(true);
                                        CL_UserCommentView.applyEditTextFocus(((CL_UserCommentView.CommentViewListener) listener).view, false);
                                        CL_UserCommentView.applyEditTextFocus(((CL_UserCommentView.CommentViewListener) listener).view, true);
                                        InputMethodManager manager = (InputMethodManager) ((CL_UserCommentView.CommentViewListener) listener).provideContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                        manager.showSoftInput(commentEditText, InputMethodManager.SHOW_FORCED);
                                    }
                                }
                            });
                            dialog.titleRes = R.string.dropdown_comment_options;
                            dialog.addItem(0, "Edit comment", position);
                            dialog.addItem(1, "Delete comment", position);
                            dialog.show();
                            return;
                        }

                        final DropdownDialog dialog = DropdownDialog.create(((CL_UserCommentView.CommentViewListener) adapter.listener).provideContext(), R.dimen.dlg_picture_options_width, new DropdownDialog.DropdownSelectionListener() {
                            public void onItemSelected(int id, Object handle) {
                                int position = (Integer) handle;
                                if (position >= 0) {
                                    M_UserComment comment = UserCommentsAdapter.this.getItem(position, null);
                                    String commentId = UserCommentsAdapter.this.getEntryId(position);
                                    // Here id 0 deletes, unlike the author menu, where 0 means
                                    // edit.
                                    if (id == 0) {
                                        // delete
                                        AppManager manager = AppManager.instance;
                                        CommentsListener listener = UserCommentsAdapter.this.listener;
                                        manager.deleteComment(((CL_UserCommentView.CommentViewListener) listener).view.publish, ((CL_UserCommentView.CommentViewListener) listener).view.publishId,
                                                commentId, new AppManager.ResultCallback() {
                                                    @Override
                                                    public void onResult(boolean success, Object data) {
                                                        if (success) {
                                                            UserCommentsAdapter.this.removeItemAt(position);
                                                            UserCommentsAdapter.this.notifyItemRemoved(position);
                                                        } else {
                                                            Toast.makeText(view.getContext(), "Failed to delete the comment", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                });
                                    }
                                    // the report option (id 2) triggers no action here
                                }
                            }
                        });
                        dialog.titleRes = R.string.dropdown_comment_options;
                        // Delete appears only when the signed-in user authored the post; Report is
                        // always listed, in red.
                        if (userId.equals(publish.getEntryAuthorUID())) {
                            dialog.addItem(0, "Delete comment", position);
                        }
                        dialog.addItemWithColor(2, R.color.red_color_text, "Report this comment", position);
                        dialog.show();
                    }
                }
            }
        };

        /**
         * Fetches the comment's author and opens their profile screen only when both the user ID
         * and the details come back non-null; otherwise the tap has no visible effect.
         */
        public View.OnClickListener commentContainerClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                int position = getAdapterPosition();
                if (position >= 0) {
                    UserCommentsAdapter adapter = UserCommentsAdapter.this;
                    if (adapter.listener != null) {
                        M_UserComment comment = adapter.getItem(position, null);
                        AppManager.instance.fetchUser(comment.getCommentAuthorUID(), new AppManager.UserCallback() {
                            @Override
                            public void onUser(String userId, M_UserDetail userDetail) {
                                if (userId != null) {
                                    if (userDetail != null) {
                                        MainUserPublishActivity.startWithUserDetail(view.getContext(), userDetail, userId, null);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        };


    }

    //endregion
}
