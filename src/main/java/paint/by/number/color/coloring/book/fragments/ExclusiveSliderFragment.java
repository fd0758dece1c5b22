/*
 * Inflates a slider page with an image, a progress GIF and a button that opens MainExclusiveImage.
 * The image and progress views are kept in public fields for other code to fill, since nothing
 * here loads them.
 */
package paint.by.number.color.coloring.book.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.activity.MainExclusiveImage;

import pl.droidsonroids.gif.GifImageView;

public class ExclusiveSliderFragment extends Fragment {

    public ImageView timerImage;
    public GifImageView progressView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_maintop_sliderexcusive, container, false);
        timerImage = (ImageView) view.findViewById(R.id.ivTimerGL);
        progressView = (GifImageView) view.findViewById(R.id.progress);
        view.findViewById(R.id.btnOpenGL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the fragment's context, so the click relies on the fragment still being
                // attached; getContext() returns null once it is detached.
                Intent intent = new Intent(getContext(), MainExclusiveImage.class);
                getContext().startActivity(intent);
            }
        });

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Both calls only ask the runtime for a collection each time the page starts, and the
        // collector may ignore them.
        System.gc();
        Runtime.getRuntime().gc();

    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
