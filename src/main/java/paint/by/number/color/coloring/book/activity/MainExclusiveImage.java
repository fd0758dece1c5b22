/*
 * Shows a two-column grid of "exclusive" levels and decides what tapping a level does. A finished
 * level opens the share screen with its saved image. An unfinished level opens when online and
 * either j2.C passes, the level is unlocked, or 200 credits can be spent; otherwise the purchase
 * screen starts for result 1604. In that case the level waits in MainActivity.pendingLevel until
 * onActivityResult starts it after a successful purchase. When offline, a snackbar is shown
 * instead.
 */
package paint.by.number.color.coloring.book.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.api.internal.j2;

import java.io.File;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.adapter.CategoryLevelAdapter;
import paint.by.number.color.coloring.book.manager.AdsManager;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.manager.CreditsManager;
import paint.by.number.color.coloring.book.manager.GameStorage;
import paint.by.number.color.coloring.book.model.M_GameLevel;

public class MainExclusiveImage extends BaseActivity implements CategoryLevelAdapter.LevelClickListener {

    /**
     * Set in onCreate to the most recently created instance of this activity.
     */
    public static MainExclusiveImage instance;
    public RecyclerView recyclerView;
    public LinearLayout refreshMessageLayout;
    public SwipeRefreshLayout swipeRefresh;
    public CategoryLevelAdapter adapter;
    public ImageView backButton;
    public Snackbar snackbar;

    @Override
    public void onLevelClick(M_GameLevel level) {
        if (level == null) {
            return;
        }
        // if game is already finished
        if (GameStorage.instance.isGameFinished(level)) {
            // Uses the last segment of the level's file name. For example, "exclusive/cat_12"
            // becomes "cat_12", which is looked up as MyColorByNumber/cat_12.png under external
            // storage.
            String[] splited = level.getFileName().split("/");
            String fileName = splited[splited.length - 1];
            File f = new File(new File(Environment.getExternalStorageDirectory().toString(),
                    "MyColorByNumber"), fileName + ".png");
            // The exported PNG is preferred. If it does not exist, GameStorage's saved file for
            // the level is shared instead.
            File savedFile = !f.exists() ? GameStorage.instance.getSavedLevelFile(level) : f;
            Intent intent = new Intent(getApplicationContext(), MainShareImageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("path", savedFile.getAbsolutePath());
            startActivity(intent);
            return;
        }
        if (AppManager.instance.isNetworkAvailable(getApplicationContext())) {
            // When j2.C passes, the level starts directly and the unlock and credit checks are
            // skipped.
            if (j2.C(this)) {
                startActivity(MainNumGameActivity.createIntent(this, level));
                return;
            } else {
                // The unlock check comes before the credit check, so an already unlocked level is
                // not charged again.
                if (CreditsManager.instance.isUnlocked(level.getFileName())) {
                    startActivity(MainNumGameActivity.createIntent(this, level));
                    return;
                }
                // With 200 or more credits the level is charged through spendCredits, keyed by its
                // file name, and then started. With 199 credits the purchase screen opens instead.
                if (CreditsManager.instance.getCredits() >= 200) {
                    CreditsManager.instance.spendCredits(level.getFileName(), 200);
                    startActivity(MainNumGameActivity.createIntent(this, level));
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("item", level.getFileName());
                // The level is stored in MainActivity's static pendingLevel so it survives until
                // the purchase result comes back. Any other screen that uses this field shares it.
                MainActivity.pendingLevel = level;
                bundle.putBoolean("canUseTokens", true);
                Intent intent = new Intent(this, MainPurchaseActivity.class);
                intent.putExtras(bundle);
                // This request code must match the case in onActivityResult, or the purchased
                // level will not start.
                startActivityForResult(intent, 1604);
            }
        } else {
            Snackbar offlineSnackbar = Snackbar.make(recyclerView, R.string.no_internet_connection_failed, Snackbar.LENGTH_LONG);
            offlineSnackbar.setAction("Retry", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            offlineSnackbar.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1604:
                if (resultCode == RESULT_OK) {
                    // The field is cleared after starting the level, so a later result cannot
                    // relaunch the same level.
                    if (MainActivity.pendingLevel != null) {
                        startActivity(MainNumGameActivity.createIntent(this, MainActivity.pendingLevel));
                        MainActivity.pendingLevel = null;
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        MainExclusiveImage.this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exclusive_image);
        instance = this;

        recyclerView = findViewById(R.id.recyclerView);
        refreshMessageLayout = findViewById(R.id.ll_msg_refresh);
        swipeRefresh = findViewById(R.id.swiperefresh);
        backButton = (ImageView) findViewById(R.id.btnback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        AdsManager.loadNativeBanner(MainExclusiveImage.this,(LinearLayout) findViewById(R.id.llAdview));

        // Built once in onCreate. Its Retry action only turns on the swipe-refresh indicator.
        snackbar = Snackbar.make(getWindow().getDecorView().findViewById(R.id.main_activity_container), R.string.no_internet_connection_failed, Snackbar.LENGTH_LONG);
        snackbar.setAction("Retry", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeRefresh.setRefreshing(true);
            }
        });

        if (!AppManager.instance.isNetworkAvailable(getApplicationContext())) {
            refreshMessageLayout.setVisibility(View.VISIBLE);
            snackbar.show();
        } else {
            refreshMessageLayout.setVisibility(View.GONE);
        }
        {
            // The adapter gets the "exclusive" pager and the refresh message layout. Setting
            // clickListener to this sends taps to onLevelClick.
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
            adapter = new CategoryLevelAdapter(AppManager.instance.getGameLevelPager("exclusive"),
                    refreshMessageLayout,this);
            adapter.clickListener = this;
            adapter.bindSwipeRefresh(swipeRefresh);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // The adapter is released and the field dropped when the activity is destroyed.
            adapter.release();
            adapter = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every item whenever the activity comes back to the foreground, for example after
        // the game, share or purchase screen closes.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }
}
