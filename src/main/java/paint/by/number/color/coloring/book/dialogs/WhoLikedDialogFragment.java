/*
 * Lists the users who liked one published work in a dialog. showWhoLiked puts the publish key in
 * the arguments, and onCreate reads it into publishId. onCreateView builds a paged user list from
 * that key, and each row opens that user's publish screen. onResume sizes the window, and
 * onDestroy releases the adapter.
 */
package paint.by.number.color.coloring.book.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.activity.MainUserPublishActivity;
import paint.by.number.color.coloring.book.adapter.UserListAdapter;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.model.M_UserDetail;

public class WhoLikedDialogFragment extends DialogFragment {
  /**
   * Created in onCreateView, then released and set to null in onDestroy.
   */
  public UserListAdapter adapter;
  
  public ImageView closeButton;
  public RecyclerView recyclerView;

  /**
   * Set from the arguments in onCreate; it stays null when the key is missing.
   */
  public String publishId;

  class CloseClickListener implements View.OnClickListener {
    CloseClickListener() {
    }

    public void onClick(View v) {
      // getDialog is null when the fragment has no dialog, and the tap then does nothing.
      if (WhoLikedDialogFragment.this.getDialog() != null) {
        WhoLikedDialogFragment.this.getDialog().dismiss();
      }
    }
  }

  /**
   * A Dialog subclass whose back press keeps the default close behaviour.
   */
  class BackPressDialog extends Dialog {
    BackPressDialog(Context context, int themeResId) {
      super(context, themeResId);
    }

    public void onBackPressed() {
      super.onBackPressed();
    }
  }

  public static void showWhoLiked(AppCompatActivity activity, String key) {
    WhoLikedDialogFragment frag = new WhoLikedDialogFragment();
    Bundle args = new Bundle();
    // The key travels in the arguments, which the fragment manager restores when it recreates the
    // fragment.
    args.putString("wholike_key", key);
    frag.setArguments(args);
    // The wholikes tag lets the fragment manager find this dialog by tag.
    frag.show(activity.getSupportFragmentManager(), "wholikes");
  }

  public WhoLikedDialogFragment() {
    this.publishId = null;
  }

  public Dialog onCreateDialog(Bundle savedInstanceState) {
    return new BackPressDialog(getActivity(), getTheme());
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, R.style.dailog_custom);
    Bundle args = getArguments();
    // Missing arguments or a missing key lead to dismiss, and publishId stays null.
    if (args == null || !args.containsKey("wholike_key")) {
      dismiss();
    } else {
      this.publishId = args.getString("wholike_key");
    }
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_user_who_liked, container, false);
    getDialog().setTitle("");
    getDialog().setCanceledOnTouchOutside(true);
    getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    this.recyclerView = (RecyclerView) view.findViewById(R.id.recycle_who_like);
    this.closeButton = (ImageView) view.findViewById(R.id.iv_close);
    this.recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
    // The query reads user details at a path made of liked/u/ followed by the publish id; for the
    // id abc the path is liked/u/abc.
    this.adapter = new UserListAdapter(new AppManager.PagedQuery<>(M_UserDetail.class, "liked/u/" + this.publishId, 0), true);
    this.adapter.listener = new UserListAdapter.UserActionListener() {
      public void onUserAction(M_UserDetail user, String userKey) {
        // Tapping a user opens their publish screen, with the fourth argument null.
        MainUserPublishActivity.startWithUserDetail(WhoLikedDialogFragment.this.getActivity(), user, userKey, null);
      }
    };
    this.recyclerView.setAdapter(this.adapter);
    this.closeButton.setOnClickListener(new CloseClickListener());
    return view;
  }

  public void onResume() {
    int width = ViewGroup.LayoutParams.MATCH_PARENT;
    super.onResume();
    // Fall back to full width when the preferred width does not fit the screen
    int desiredWidth = getResources().getDimensionPixelSize(R.dimen.coin_sub_dialog_width);
    // On a 1080 px wide screen, a desired width up to 980 px is used, while 1000 px falls back to
    // full width.
    if (desiredWidth <= getResources().getDisplayMetrics().widthPixels - 100) {
      width = desiredWidth;
    }
    // Height wraps its content, and SOFT_INPUT_ADJUST_RESIZE resizes the window for the keyboard.
    getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    getDialog().getWindow().getAttributes().dimAmount = 0.85f;
    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
  }

  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
  }

  public void onDestroy() {
    super.onDestroy();
    // The null check and the reset keep a repeated destroy from releasing the adapter twice.
    if (this.adapter != null) {
      this.adapter.release();
      this.adapter = null;
    }
  }
}
