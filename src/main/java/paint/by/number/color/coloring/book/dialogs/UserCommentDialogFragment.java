/*
 * Shows the comments of one published work in a full-screen dialog. showComments stores the
 * publish and its key in static fields, which onCreate checks and onCreateView copies into the
 * comment view. The window starts out not focusable and becomes focusable once shown. onPause
 * detaches and releases the comment adapter, and onResume resizes the window and reloads the
 * comments.
 */
package paint.by.number.color.coloring.book.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import paint.by.number.color.coloring.book.MainMyApplication;
import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.customviews.CL_UserCommentView;
import paint.by.number.color.coloring.book.helper.UiHelper;
import paint.by.number.color.coloring.book.manager.AdsManager;
import paint.by.number.color.coloring.book.model.M_UserPublish;

public class UserCommentDialogFragment extends DialogFragment {
  /**
   * These are shared across instances: each showComments call overwrites both fields, and the
   * arguments Bundle carries neither of them.
   */
  public static M_UserPublish publish;
  public static String publishKey;

  public static void showComments(AppCompatActivity activity, M_UserPublish userPublish, String key) {
    publish = userPublish;
    publishKey = key;
    UserCommentDialogFragment frag = new UserCommentDialogFragment();
    Bundle args = new Bundle();
    frag.setArguments(args);
    frag.show(activity.getSupportFragmentManager(), "");
  }

  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog retVal = new Dialog(getActivity(), getTheme()) {
      public void onBackPressed() {
        // Back first leaves comment edit mode before closing the dialog
        CL_UserCommentView commentView = (CL_UserCommentView) findViewById(R.id.user_comment_view);
        // A non-null editingCommentId marks edit mode; a missing comment view falls through to the
        // normal close.
        if (commentView != null && commentView.editingCommentId != null) {
          commentView.setEditMode(false);
        } else {
          super.onBackPressed();
        }
      }
    };
    MainMyApplication.getInstance();
    retVal.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    return retVal;
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, R.style.dialog_comments);
    // If either static field is missing, for example because the process was recreated and the
    // statics were reset, the dialog is closed.
    if (publishKey == null || publish == null) {
      dismiss();
    }
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.user_publish_comments_view, container, false);
    getDialog().setTitle("");
    getDialog().setCanceledOnTouchOutside(true);
    CL_UserCommentView commentView = (CL_UserCommentView) view.findViewById(R.id.user_comment_view);
    // Both values are copied at view creation, so a later showComments call does not change a
    // dialog that is already open.
    commentView.publishId = publishKey;
    commentView.publish = publish;
    view.findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        UserCommentDialogFragment.this.dismiss();
      }
    });
    // The native banner is loaded into the ad container of this dialog's layout.
    AdsManager.loadNativeBanner(view.getContext(), (LinearLayout) view.findViewById(R.id.ad_container));
    getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
      public void onShow(DialogInterface dialog) {
        // The window was created with FLAG_NOT_FOCUSABLE, and focus is handed back only after
        // it is shown.
        UiHelper.makeDialogFocusable(UserCommentDialogFragment.this.getActivity(), UserCommentDialogFragment.this.getDialog());
      }
    });
    return view;
  }

  public void onPause() {
    super.onPause();
    // getView is null when onCreateView never ran, and then nothing is released.
    if (getView() != null) {
      CL_UserCommentView view = (CL_UserCommentView) getView().findViewById(R.id.user_comment_view);
      if (view.commentAdapter != null) {
        // The RecyclerView is detached before the release, and commentAdapter is set to null so
        // this check skips a second release.
        view.commentsRecyclerView.setAdapter(null);
        view.commentAdapter.release();
        view.commentAdapter = null;
      }
    }
  }

  public void onResume() {
    super.onResume();
    MainMyApplication.getInstance();
    // MATCH_PARENT fills the screen in both directions, and SOFT_INPUT_ADJUST_RESIZE resizes the
    // window when the keyboard opens.
    getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    getDialog().getWindow().getAttributes().dimAmount = 0.85f;
    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    // A null view means onCreateView never ran. Otherwise comments load on every resume, after
    // onPause has released the old adapter.
    if (getView() != null) {
      ((CL_UserCommentView) getView().findViewById(R.id.user_comment_view)).loadComments();
    }
  }
}
