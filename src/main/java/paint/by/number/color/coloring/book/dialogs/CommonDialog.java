/*
 * Builds a two-button message dialog whose text, colors and click actions are public fields read
 * in onCreate. create sets the width from a dimension, and callers fill in the message, the button
 * texts and the optional listeners. show then builds the window. Each button runs its listener if
 * one is set and then dismisses; the window is fullscreen, dimmed and cancelable by an outside
 * touch.
 */
package paint.by.number.color.coloring.book.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.customviews.CL_CustomButton;

public class CommonDialog extends Dialog {
  /**
   * Optional action run by the cancel button before the dismiss; when it is null the button just
   * dismisses.
   */
  public CommonDialogAction cancelListener;
  public int cancelColor;
  public String cancelText;
  public CommonDialogAction okListener;
  public int okColor;
  public String okText;
  public int maxWidth;
  /**
   * Required: onCreate dismisses the dialog at once when this is null.
   */
  public String message;

  public interface CommonDialogAction {
    void onAction();
  }

  /**
   * The preferred factory, since the constructor leaves maxWidth at 0.
   */
  public static CommonDialog create(Context context) {
    CommonDialog dialog = new CommonDialog(context, R.style.dailog_common);
    dialog.maxWidth = (int) context.getResources().getDimension(R.dimen.dialog_max_width);
    return dialog;
  }

  public CommonDialog(Context context, int resource) {
    super(context, resource);
    // Black is the default text color for both buttons.
    this.cancelColor = Color.BLACK;
    this.okColor = Color.BLACK;
  }

  /**
   * This runs on the first show, so every field must be set before that call; changes made later
   * are not read again.
   */
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_common);
    Window window = getWindow();
    int width = this.maxWidth;
    // Only create() fills maxWidth; with the plain constructor it stays 0 and the window wraps its
    // content.
    if (this.maxWidth == 0) {
      width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }
    window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    // 0.85 dims the screen behind the dialog strongly; 0 would leave it undimmed and 1 fully
    // black.
    getWindow().getAttributes().dimAmount = 0.85f;
    // The fullscreen flag hides the status bar while the dialog is open.
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    setCanceledOnTouchOutside(true);
    // This check comes after the window setup, so a missing message closes the dialog before any
    // text or listener is bound.
    if (this.message == null) {
      dismiss();
      return;
    }
    ((TextView) findViewById(R.id.dialog_msg_text)).setText(this.message);
    CL_CustomButton negativeButton = (CL_CustomButton) findViewById(R.id.btn_cancel);
    negativeButton.setText(this.cancelText);
    negativeButton.setTextColor(this.cancelColor);
    negativeButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (CommonDialog.this.cancelListener != null) {
          CommonDialog.this.cancelListener.onAction();
        }
        CommonDialog.this.dismiss();
      }
    });
    CL_CustomButton positiveButton = (CL_CustomButton) findViewById(R.id.btn_ok);
    positiveButton.setText(this.okText);
    positiveButton.setTextColor(this.okColor);
    positiveButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        if (CommonDialog.this.okListener != null) {
          CommonDialog.this.okListener.onAction();
        }
        CommonDialog.this.dismiss();
      }
    });
  }

  public void show() {
    // Show while not focusable so the hidden system UI is not brought back
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    super.show();
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
  }
}
