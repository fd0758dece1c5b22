/*
 * Shows the comment thread for one published post and lets the user add a comment or edit one of
 * their own. Callers must set publishId (and publish, for new comments) before calling
 * loadComments, which binds the child views on its first run and builds a fresh paged adapter on
 * every run. The send listener reads editingCommentId to choose between a PUT that edits an
 * existing comment and a POST that adds one. The sending flag, set through setSendProgress, blocks
 * a second POST until the first one answers. updateCommentSuggestions offers "@author" completions
 * taken from the comments already loaded.
 */
package paint.by.number.color.coloring.book.customviews;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

import java.util.Date;
import java.util.TreeMap;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.adapter.UserCommentsAdapter;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.manager.CommentCallback;
import paint.by.number.color.coloring.book.manager.IdCallback;
import paint.by.number.color.coloring.book.model.M_UserComment;
import paint.by.number.color.coloring.book.model.M_UserDetail;
import paint.by.number.color.coloring.book.model.M_UserPublish;

public class CL_UserCommentView extends LinearLayout {
    public LinearLayout loadingView;
    public RecyclerView commentsRecyclerView;
    public LinearLayout commentsList;
    public String publishId;
    public M_UserPublish publish;
    public UserCommentsAdapter commentAdapter;
    /**
     * Id of the comment being edited; when it is non-null the send button issues an edit instead
     * of a new comment, and setEditMode(false) clears it.
     */
    public String editingCommentId;
    /**
     * True from the start of a new-comment POST until its callback runs; while it is set, send
     * taps are ignored.
     */
    public boolean sending;

    /**
     * Given to every adapter that loadComments creates, so the adapter can ask this view for a
     * context.
     */
    public UserCommentsAdapter.CommentsListener contextProvider = new CommentViewListener(this);

    /**
     * Links the comments adapter back to this view.
     */
    public static class CommentViewListener implements UserCommentsAdapter.CommentsListener {
        public final CL_UserCommentView view;

        public CommentViewListener(CL_UserCommentView view) {
            this.view = view;
        }

        @Override
        public Context provideContext() {
            // When the view's context is a wrapper, its base context is returned instead; any
            // other context is returned unchanged.
            Context c = view.getContext();
            return c instanceof ContextWrapper ? ((ContextWrapper)view.getContext()).getBaseContext() : c;
        }
    }
    public CL_UserCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Safe to call again, for example on a new publishId: the views are looked up only once, but
     * the adapter, and so the loaded pages, are rebuilt on every call.
     */
    public void loadComments()
    {
        if (isInEditMode())
            return;

        // A null recycler view marks the first call, so the views are found and the listeners
        // attached only once.
        if (commentsRecyclerView == null)
        {
            commentsRecyclerView = findViewById(R.id.comments_recycler_view);
            Context context = getContext();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            commentsRecyclerView.setAdapter(null);
            commentsRecyclerView.setLayoutManager(linearLayoutManager);
            commentsList = findViewById(R.id.comments_list);
            loadingView = findViewById(R.id.loading_view);

            EditText commentEdit = findViewById(R.id.usercomments_comment_text);
            commentEdit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setEditTextFocus(true);
                }
            });
            commentEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The comment field is looked up again as an AutoCompleteTextView, so the
                    // layout must declare it as one; the check ignores focus events from any other
                    // view.
                    AutoCompleteTextView commentEdit = findViewById(R.id.usercomments_comment_text);
                    if (v != commentEdit)
                        return;

                    if (hasFocus)
                    {
                        // The suggestions are rebuilt each time the field gains focus, so they
                        // include authors from pages loaded since the last time.
                        updateCommentSuggestions(CL_UserCommentView.this);

                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(commentEdit, InputMethodManager.SHOW_FORCED);
                    }
                    else
                    {
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
                    }
                }
            });

            findViewById(R.id.usercomments_send).setOnClickListener(sendClickListener);
        }

        commentsList.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);

        // Resetting these states means a send or edit still pending from an earlier load does not
        // carry over: the button shows the send icon and any draft edit is dropped.
        setSendProgress(false);
        setEditMode(false);

        SwipeRefreshLayout swipeRefresh = findViewById(R.id.swiperefresh);

        // The query reads the path "gComment/p/" followed by publishId, starting at 0; a null
        // publishId becomes the text "null" in the path.
        AppManager.PagedQuery<M_UserComment> dataSource = new AppManager.PagedQuery<>(M_UserComment.class, "gComment/p/" + publishId, 0);
        commentAdapter = new UserCommentsAdapter(dataSource);
        commentAdapter.listener = contextProvider;
        commentAdapter.bindSwipeRefresh(swipeRefresh);

        // Passing true removes and recycles the rows of the old adapter so they are not reused
        // with the new data.
        commentsRecyclerView.swapAdapter(commentAdapter, true);
    }

    private void setSendProgress(boolean sendingEnabled)
    {
        sending = sendingEnabled;

        View sendBtnView = findViewById(R.id.usercomments_send);
        View sendProgressView = findViewById(R.id.usercomments_send_progress);

        if (sendingEnabled)
        {
            sendBtnView.setVisibility(GONE);
            sendProgressView.setVisibility(VISIBLE);
        }
        else
        {
            sendBtnView.setVisibility(VISIBLE);
            sendProgressView.setVisibility(GONE);
        }
    }

    /**
     * Turning edit mode on only swaps the icon; the caller must set editingCommentId itself.
     * Turning it off also clears the field and focus, but only when an edit was pending.
     */
    public void setEditMode(boolean editMode)
    {
        ImageButton imageButton = findViewById(R.id.usercomments_send);

        if (editMode)
        {
            imageButton.setImageResource(R.drawable.ic_user_save_msg);
        }
        else
        {
            imageButton.setImageResource(R.drawable.send);

            if (editingCommentId != null)
            {
                editingCommentId = null;
                setEditTextFocus(false);
                ((EditText) findViewById(R.id.usercomments_comment_text)).setText("");
            }
        }
    }

    public static void applyEditTextFocus(CL_UserCommentView view, boolean focused)
    {
        view.setEditTextFocus(focused);
    }

    /**
     * Cursor visibility and focusability are switched together, so an unfocused field cannot take
     * focus from a touch until it is tapped, which goes through the click listener and refocuses
     * it.
     */
    private void setEditTextFocus(boolean focused)
    {
        EditText editText = findViewById(R.id.usercomments_comment_text);
        editText.setCursorVisible(focused);
        editText.setFocusable(focused);
        editText.setFocusableInTouchMode(focused);

        if (focused)
            editText.requestFocus();
    }

    public static void updateCommentSuggestions(CL_UserCommentView commentView)
    {
        AutoCompleteTextView autoCompleteTextView = commentView.findViewById(R.id.usercomments_comment_text);

        if (autoCompleteTextView != null)
        {
            TreeMap<String, Object> authors = new TreeMap<>();

            for (M_UserComment comment : commentView.commentAdapter.items)
            {
                String authorName = "@" + comment.getCommentAuthor();

                if (!authors.containsKey(authorName))
                    authors.put(authorName, comment.getCommentAuthorUID());
            }

            autoCompleteTextView.setAdapter(new ArrayAdapter<>(
                commentView.getContext(),
                R.layout.line_usre_publish_comments_suggest,
                authors.keySet().toArray(new String[] {})
            ));
        }
    }

    public OnClickListener sendClickListener = new OnClickListener() {
        @Override
        public void onClick(final View sendView)
        {
            EditText editText = findViewById(R.id.usercomments_comment_text);

            final String text = editText.getText().toString();

            // Empty text and taps made while a new comment is being sent are ignored.
            if (sending || text.length() < 1)
                return;

            // When ensureLoggedIn returns true, the field only loses focus and nothing is sent.
            if (AppManager.instance.ensureLoggedIn(getContext()))
            {
                setEditTextFocus(false);
                return;
            }

            if (editingCommentId != null)
            {
                AppManager manager = AppManager.instance;
                publish.getEntryAuthorUID();
                // The id is copied now because setEditMode(false), called below before the reply
                // arrives, clears editingCommentId.
                String editedCommentId = editingCommentId;
                String postId = publishId;

                AppManager.ResultCallback callback = new AppManager.ResultCallback() {
                    @Override
                    public void onResult(boolean success, Object resultObj) {
                        if (success)
                        {
                            String commentId = (String)resultObj;
                            // The row is found by the id that the request returns; if that comment
                            // is no longer loaded, nothing changes on screen.
                            int idx = commentAdapter.findPosition(commentId);

                            if (idx >= 0)
                            {
                                M_UserComment comment = commentAdapter.getItem(idx, getContext());
                                comment.setCommentText(text);

                                commentAdapter.notifyItemChanged(idx);
                            }

                        }
                        else
                        {
                            Toast.makeText(sendView.getContext(), "Failed to edit the comment", Toast.LENGTH_SHORT).show();
                        }
                    }
                };

                if (manager.getCurrentUserId() != null && editedCommentId != null && postId != null)
                {
                    JsonObject body = new JsonObject();
                    body.addProperty("text", text);
                    manager.sendAuthenticatedRequest("PUT", "eComment/p/" + postId + "/c/" + editedCommentId, body,
                        new IdCallback(manager, callback));
                }
                else
                {
                    callback.onResult(false, null);
                }

                // The edit mode ends as soon as the request is issued, without waiting for the
                // result, so the field is cleared at once; the callback uses the captured text.
                setEditMode(false);
            }
            else
            {
                // The spinner replaces the button and sending is set until the callback below
                // runs, on success or on failure.
                setSendProgress(true);

                AppManager manager = AppManager.instance;
                String postId = publishId;
                String entryAuthorUID = publish.getEntryAuthorUID();

                AppManager.ResultCallback callback = new AppManager.ResultCallback() {
                    @Override
                    public void onResult(boolean success, Object resultObj) {
                        setSendProgress(false);

                        if (success)
                        {
                            setEditTextFocus(false);
                            ((EditText) findViewById(R.id.usercomments_comment_text)).setText("");

                            String commentId = (String)resultObj;

                            M_UserDetail user = AppManager.instance.getCurrentUser();

                            if (user != null)
                            {
                                AppManager.PagedQuery<M_UserComment> dataSource = commentAdapter.dataSource;
                                // A non-null mNextKey means more pages exist beyond those
                                // loaded.
                                boolean canFetchMore = dataSource != null && dataSource.mNextKey != null;

                                // Append locally only when no further pages remain to be loaded
                                if (!canFetchMore)
                                {
                                    // The local copy uses the device clock and the current user's
                                    // display name, and it is given the id the server returned, so
                                    // a later edit of it can find its row.
                                    M_UserComment tmpComment = new M_UserComment();
                                    tmpComment.setCommentAuthor(user.getUserDisplayName());
                                    tmpComment.setCommentAuthorUID(AppManager.instance.getCurrentUserId());
                                    tmpComment.setCommentText(text);
                                    tmpComment.setCommentTimestamp(new Date().getTime());

                                    commentAdapter.itemIds.add(commentId);
                                    commentAdapter.items.add(tmpComment);

                                    // The new item is appended at the end, so its position is the
                                    // last index of the count after the add.
                                    commentAdapter.notifyItemInserted(commentAdapter.getItemCount() - 1);
                                }
                            }
                        }
                        else
                        {
                            Toast.makeText(getContext(), "Failed to send the comment", Toast.LENGTH_SHORT).show();
                        }
                    }
                };

                if (manager.getCurrentUserId() != null && postId != null && entryAuthorUID != null)
                {
                    JsonObject body = new JsonObject();
                    body.addProperty("text", text);
                    // The path is built from the user id, the post id and the current time in
                    // milliseconds.
                    manager.sendAuthenticatedRequest("POST",
                        "cComment/u/" + manager.getCurrentUserId() + "/p/" + postId + "/t/" + System.currentTimeMillis(),
                        body,
                        new CommentCallback(manager, callback, entryAuthorUID, postId, text));
                }
                else
                {
                    // When an id is missing, the same callback runs with failure, which hides the
                    // spinner and shows the error toast.
                    callback.onResult(false, null);
                }
            }
        }
    };
}
