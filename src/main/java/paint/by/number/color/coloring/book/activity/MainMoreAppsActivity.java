/*
 * Lists other apps in a three-column grid, fetched with Volley as a JSON array from
 * AppManager.MOREAPP(). onCreate checks connectivity first. When connected, it shows a progress
 * dialog and queues the request, whose response and error listeners both receive this activity.
 * When offline, only the connection message is shown. AppsAdapter binds each entry's name, icon
 * and hot badge, and a tap opens that app's store page.
 */
package paint.by.number.color.coloring.book.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Timer;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.manager.AdsManager;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.model.M_SliderPackaage;
import paint.by.number.color.coloring.book.utils.UCustomGridManager;

public class MainMoreAppsActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public AppsAdapter adapter;
    public ProgressDialog progressDialog;
    public Activity activity;
    public RequestQueue requestQueue;
    public TextView connectionText;
    /**
     * Backing list for the apps; it is emptied at the start of onCreate.
     */
    public ArrayList<M_SliderPackaage> apps = new ArrayList<>();
    public Timer timer ;
    public LinearLayout adLayout;

    @Override
    public void onBackPressed() {
        // The progress dialog is dismissed before the activity closes, so it does not outlive the
        // activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onBackPressed();

    }

    /**
     * An inner class, so each instance holds a reference to the enclosing activity. The context
     * passed in must be an Activity, because onBindViewHolder casts it.
     */
    public class AppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;
        public ArrayList<M_SliderPackaage> items;
        public LayoutInflater inflater;

        public AppsAdapter(Context context, ArrayList<M_SliderPackaage> items) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            DisplayMetrics metrics = new DisplayMetrics();
            // A context that is not an Activity fails this cast with a ClassCastException.
            Activity activity = (Activity) context;
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            metrics.widthPixels = metrics.widthPixels / 3;

              // The badge shows only at positions 0 and 2, which are the first and third cells of
              // the grid's top row.
              if (position == 0 || position == 2) {
                  ((AppViewHolder) holder).hotBadge.setVisibility(View.VISIBLE);
              } else {
                  ((AppViewHolder) holder).hotBadge.setVisibility(View.GONE);
              }

            ((AppViewHolder) holder).nameText.setText(items.get(position).getName());


            ((AppViewHolder) holder).mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_bounce));

                    try {
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + items.get(position).getPackege())));
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=" + items.get(position).getPackege())));

                    }
                }
            });
            // Glide loads the icon asynchronously into the view, tied to the context's lifecycle.
            Glide.with(context).load(items.get(position).getIcon()).into(((AppViewHolder) holder).iconImage);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView attaches the item view itself; parent is
            // passed only for layout params.
            View view = inflater.inflate(R.layout.supergift_item, parent, false);

            return new AppsAdapter.AppViewHolder(view);

        }

        public class AppViewHolder extends RecyclerView.ViewHolder {
            public ImageView hotBadge;
            public TextView nameText;
            public ImageView iconImage;
            public LinearLayout mainLayout;

            public AppViewHolder(View itemView) {
                super(itemView);
                hotBadge = (ImageView) itemView.findViewById(R.id.ivHot);
                nameText = (TextView) itemView.findViewById(R.id.tvname);
                iconImage = (ImageView) itemView.findViewById(R.id.ivIcon);
                mainLayout = (LinearLayout) itemView.findViewById(R.id.llMain);
            }
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        // Sets the fullscreen flag on the window after the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;
        adLayout = (LinearLayout) findViewById(R.id.llAdview);
        AdsManager.loadNativeBanner(MainMoreAppsActivity.this,adLayout);

        connectionText = (TextView) findViewById(R.id.tvConnection);

        timer=new Timer();

        recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);

        // Three spans, vertical, not reversed.
        UCustomGridManager layoutManager = new UCustomGridManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);


        apps.clear();
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected.
        boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

        if (isConnected) {
            connectionText.setVisibility(View.GONE);
            // An outside tap does not close the dialog, but the back key still can.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Fetching  data");
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.show();

            JsonArrayRequest request = new JsonArrayRequest(AppManager.MOREAPP(), new MoreAppsResponseListener(MainMoreAppsActivity.this),  new MoreAppsErrorListener(MainMoreAppsActivity.this));
            // The queue is created on first use. This activity's field starts null, so each
            // onCreate queues exactly one request.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
                requestQueue.add(request);
            }


        } else {
            connectionText.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from cancelling the timer is caught and ignored.
            timer.cancel();
        }catch (Exception e)
        {

        }
    }
}
