/*
 * Shows the daily level's thumbnail and opens that level on a button click. onCreateView requests
 * the daily list and passes itself to DailyLevelCallback, which fills level, timerImage and
 * progressView asynchronously. The click handler does nothing until level is set. A finished level
 * opens the share screen with a saved image, and an unfinished one starts the game when a network
 * is available.
 */
package paint.by.number.color.coloring.book.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.activity.MainNumGameActivity;
import paint.by.number.color.coloring.book.activity.MainShareImageActivity;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.manager.GameStorage;
import paint.by.number.color.coloring.book.model.M_GameLevel;

import pl.droidsonroids.gif.GifImageView;

public class TimerSliderFragment extends Fragment {

    public ImageView timerImage;
    public GifImageView progressView;
    /**
     * Written by DailyLevelCallback, never by this class; it stays null until the callback parses
     * an entry.
     */
    public M_GameLevel level;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_maintop_slidertimer, container, false);
        timerImage = (ImageView) view.findViewById(R.id.ivTimerGL);
        progressView = (GifImageView) view.findViewById(R.id.progress);
        AppManager.instance.getJson("gimg/c/daily", new DailyLevelCallback(this));
        view.findViewById(R.id.btnOpenGL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (level != null) {
                    if (GameStorage.instance.isGameFinished(level)) {
                        // Keeps the last path segment: a file name of animals/cat1 gives cat1,
                        // which is looked up as cat1.png under MyColorByNumber on external
                        // storage.
                        String[] parts = (level.getFileName()).split("/");
                        String finalName = parts[parts.length - 1];
                        File f = new File(Environment.getExternalStorageDirectory().toString(), "MyColorByNumber");
                        File image = new File(f, finalName + ".png");
                        if (!image.exists()) {
                            // Falls back to GameStorage's saved file when the exported image is
                            // absent.
                            image = GameStorage.instance.getSavedLevelFile(level);
                        }
                        Intent intent = new Intent(getContext(), MainShareImageActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("path", image.getAbsolutePath());
                        startActivity(intent);
                    } else {
                        // Starting an unfinished level needs a network; when offline the user only
                        // gets a toast.
                        if (AppManager.instance.isNetworkAvailable(getContext())) {
                            startActivity(MainNumGameActivity.createIntent(getContext(), level));
                        } else {
                            Toast.makeText(getContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                        }

                    }
                }

            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // These calls only request a collection; the runtime may ignore them.
        System.gc();
        Runtime.getRuntime().gc();

    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
