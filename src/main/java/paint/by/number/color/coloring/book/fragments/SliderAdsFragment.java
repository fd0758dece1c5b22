/*
 * Shows a promoted app entry from a list fetched with Volley from AppManager.SLIDERADS(). The GET
 * request is sent only when the fragment first creates its request queue. SliderResponseListener
 * later fills sliderPackages, and the error listener ignores failures. The icon and name come from
 * the first package, but only if the list already holds entries when the view is built. The open
 * button sends the user to the store page of the package at currentIndex.
 */
package paint.by.number.color.coloring.book.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.model.M_SliderPackaage;

import pl.droidsonroids.gif.GifImageView;

public class SliderAdsFragment extends Fragment {
    public ImageView iconImage;
    public TextView newLabel;
    public TextView titleText;
    public LinearLayout apiLayout;
    public GifImageView progressView;
    public ArrayList<M_SliderPackaage> sliderPackages = new ArrayList<>();
    /**
     * Created once per fragment instance; while it exists, building the view again sends no new
     * request, and onDestroy stops it.
     */
    public RequestQueue requestQueue;

    /**
     * Index into sliderPackages used by the open button; starts at the first package.
     */
    public int currentIndex = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View  view = inflater.inflate(R.layout.frag_maintop_sliderapp, container,false);
        iconImage = view.findViewById(R.id.ivImageGL);
        newLabel = view.findViewById(R.id.ivNewGL);
        titleText = view.findViewById(R.id.tvtempGL);
        apiLayout = view.findViewById(R.id.llApiGL);
        progressView = view.findViewById(R.id.progress);

        // The response fills sliderPackages asynchronously.
        StringRequest request = new StringRequest
                (Request.Method.GET, AppManager.SLIDERADS(),
                        new SliderResponseListener(this),
                        new SliderErrorListener(this));

        // When the queue already exists, the request built above is never sent and the packages
        // loaded earlier are reused.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
            requestQueue.add(request);
        }

        titleText.setText("Get app in Google Play");

        // Volley delivers responses on the main thread, so the list is still empty here on the
        // first pass. This block fills the icon and name when the view is built again after
        // packages were loaded.
        if (sliderPackages.size() > 0) {
            try {
                M_SliderPackaage sliderPackage = sliderPackages.get(0);
                // SliderImageCallback hides the progress view once the icon loads and shows it if
                // loading fails.
                Picasso.get().load(sliderPackage.getIcon()).into(iconImage, new SliderImageCallback(this));

                newLabel.setText(sliderPackage.getName());
            } catch (Exception ignore) {}
        }

        view.findViewById(R.id.ivOpenGL).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view2) {
                view2.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.anim_bounce));
                // With no packages loaded, e.g. after a failed request, the click only plays the
                // bounce animation.
                if (sliderPackages != null && sliderPackages.size() > 0) {
                    Uri uri = Uri.parse("market://details?id=" + sliderPackages.get(currentIndex).getPackege());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // These flags open the store in a separate task that is kept out of this app's
                    // back stack.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        getActivity().startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + sliderPackages.get(currentIndex).getPackege())));
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads along with the fragment.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
