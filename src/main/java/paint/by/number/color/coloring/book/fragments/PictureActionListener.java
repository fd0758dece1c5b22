/*
 * Handles the two buttons of the picture dialog from MyImageFragment, for one file at one adapter
 * position. The yes button uploads the file through AppManager.PostUploader and reports the
 * outcome with a toast on the UI thread. On success it also refreshes the shared published-works
 * adapter. The no button asks for confirmation, then deletes the exported picture along with any
 * saved level file, its preferences and its cached image, and rebuilds the fragment's list.
 */
package paint.by.number.color.coloring.book.fragments;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.Picasso;

import java.io.File;

import paint.by.number.color.coloring.book.MainMyApplication;
import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.dialogs.CommonDialog;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.manager.GameStorage;
import paint.by.number.color.coloring.book.model.M_GameLevel;

public class PictureActionListener implements View.OnClickListener {

    public final MyImageFragment.MyImageViewHolder holder;
    public final File file;
    public final AlertDialog dialog;
    public final View anchorView;
    /**
     * Adapter position at click time; used to drop the deleted entry from the fragment's
     * pictureFiles.
     */
    public final int position;

    public PictureActionListener(MyImageFragment.MyImageViewHolder holder, File file, AlertDialog dialog, View anchorView, int position) {
        this.holder = holder;
        this.file = file;
        this.dialog = dialog;
        this.anchorView = anchorView;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_yes: {
                // validate the user login, if the user is logged-in the startUpload() will be executed or else the login window
                // Kept for the callback, which may come after the fragment has left its activity.
                final Activity activity = holder.fragment.getActivity();
                // Upload and dismissal happen only when ensureLoggedIn returns false; when it
                // returns true the dialog stays open and nothing is uploaded.
                if (!AppManager.instance.ensureLoggedIn(holder.fragment.getActivity())) {
                    new AppManager.PostUploader(file.getPath(), null, new AppManager.ResultCallback() {
                        @Override
                        public void onResult(boolean success, Object result) {
                            // Toasts and the adapter refresh touch views, so they are posted to
                            // the activity's UI thread; when the callback is already on that
                            // thread the runnable runs at once.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (success) {
                                        // publishedAdapter is a static field of
                                        // PublishedWorksFragment and is null while no user is
                                        // shown there, hence the check.
                                        if (PublishedWorksFragment.publishedAdapter != null)
                                            PublishedWorksFragment.publishedAdapter.fetchData();

                                        Toast.makeText(activity, "success to upload the picture.", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(activity, "Failed to upload the picture.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    }).startUpload(holder.fragment.getActivity());

                    dialog.dismiss();
                }
            }
            break;

            case R.id.btn_no: {
                // The picture dialog is dismissed right after this one is shown; the confirmation
                // keeps its own listener, which holds the file and position.
                final CommonDialog confirmDialog = CommonDialog.create(anchorView.getContext());
                confirmDialog.message = confirmDialog.getContext().getResources().getString(R.string.dialog_img_delete_confirm);
                confirmDialog.cancelText = confirmDialog.getContext().getResources().getString(R.string.dialog_no);
                confirmDialog.cancelListener = null;
                confirmDialog.okText = confirmDialog.getContext().getResources().getString(R.string.button_ok);
                confirmDialog.okListener = new CommonDialog.CommonDialogAction() {
                    @Override
                    public void onAction() {
                        if (file != null && file.exists()) {
                            // delete saved and color book image
                            String imageName = file.getName().replace(".png", "");
                            File savedLevelFile = new File(MainMyApplication.instance.getFilesDir(),"MyColorByNumber/"+imageName);
                            // When no level file of that name exists, only the exported picture
                            // below is deleted.
                            if (savedLevelFile.exists()) {
                                M_GameLevel level = new M_GameLevel(imageName);
                                // Removes the saved-steps entry and the finished flag for the
                                // level, so neither outlives the deletion.
                                PreferenceManager.getDefaultSharedPreferences(MainMyApplication.instance).edit()
                                        .remove("SavedSteps_" + level.getFileName())
                                        .remove("IsFinishedGame_" + level.getFileName())
                                        .apply();
                                // delete saved level image
                                File savedImage = GameStorage.instance.getSavedLevelFile(level);
                                if (savedImage.exists())
                                    savedImage.delete();


                                // Drops Picasso's cached bitmap for that path, so a later load
                                // does not show the deleted image.
                                Picasso.get().invalidate(savedImage);
                                savedLevelFile.delete();
                            }

                            file.delete();

                            // Removes by the position captured at click time; rebuildAdapter below
                            // lists the folder again anyway.
                            holder.fragment.pictureFiles.remove(position);
                        }

                        // Runs even when the file was already gone, so the list and the
                        // empty-state view still match the folder.
                        holder.fragment.rebuildAdapter();
                    }
                };
                confirmDialog.show();

                dialog.dismiss();
            }
            break;
        }
    }

}
