/*
 * Main home screen that hosts a content pager with two tabs, a self-advancing ad slider, a
 * rotating remote gif, a four-entry bottom navigation and the purchase flow. onCreate wires the
 * views, starts the slider Timer, requests the gif list over OkHttp, builds the exit dialog and
 * may start a one-time update check. Several views and the pending purchase targets are static, so
 * other code can reach them through the class or through instance. openPurchase records what to
 * resume and starts the purchase screen; onActivityResult resumes that level or the painter screen
 * once the purchase screen returns RESULT_OK.
 */
package paint.by.number.color.coloring.book.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.github.javiersantos.appupdater.AppUpdater;
import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.api.internal.j2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import paint.by.number.color.coloring.book.MainMyApplication;
import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.fragments.MainDataFragment;
import paint.by.number.color.coloring.book.fragments.SliderAdsFragment;
import paint.by.number.color.coloring.book.fragments.ExclusiveSliderFragment;
import paint.by.number.color.coloring.book.fragments.TimerSliderFragment;
import paint.by.number.color.coloring.book.manager.AdsManager;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.manager.CreditsManager;
import paint.by.number.color.coloring.book.model.M_GameLevel;
import paint.by.number.color.coloring.book.polyart.PolyAndiLauncher;
import paint.by.number.color.coloring.book.polyart.PolyartFragment;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static and reassigned on every onCreate, so it always points at the most recently created
     * activity's tab bar.
     */
    public static TabLayout tabLayout;
    public TextView coinText;
    public static MainActivity instance;

    public ViewPager viewPager;
    public Dialog exitDialog;
    public ViewPager sliderPager;
    public Timer sliderTimer;
    public View numberTabView;
    public View polyartTabView;
    public ImageView giftImage;
    public int gifCounter = 0;
    public int gifIndex = 0;
    public ImageView gifView;

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so
     * gifRunnable runs on the main thread.
     */
    public Handler handler = new Handler();
    /**
     * Method reference reused for every postDelayed call, which keeps the same Runnable object in
     * the handler's queue.
     */
    public Runnable gifRunnable = this::rotateGifs;

    /**
     * Static and shared; rotateGifs does nothing at all while this list is empty, so no rotation
     * is scheduled until it has entries.
     */
    public static ArrayList<String> gifNames = new ArrayList<>();

    public LinearLayout adContainer;

    public SharedPreferences preferences;

    public static RelativeLayout topBar;
    public LinearLayout coinLayout;
    public ImageView premiumButton;

    public static LinearLayout bannerLayout;
    public static LinearLayout getCoinLayout;

    /**
     * An empty string means no screen is waiting; onActivityResult only acts on a non-empty value
     * and resets it to "" after use.
     */
    public static String pendingScreen = "";

    public LinearLayout dailyTab;
    public LinearLayout moreTab;

    public ImageView dailyIcon;
    public ImageView moreIcon;

    public LinearLayout profileTab;
    public LinearLayout storyTab;
    public ImageView profileIcon;
    public ImageView storyIcon;

    /**
     * Level to reopen after a successful purchase; it is static, so it is kept across instances of
     * this activity until onActivityResult consumes it.
     */
    public static M_GameLevel pendingLevel = null;

    public TextView counterText;
    public ImageView giftButton;

    public LinearLayout dailyLayout;

    public LinearLayout polyLayout;

    // Shows the next gif of the list and schedules the following one a minute later
    public void rotateGifs()
    {
        // With an empty list the method returns without posting anything, so the one-minute cycle
        // stops until it is called again.
        if (gifNames.size() > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences sharedPreferences = getSharedPreferences("sharedPreferences", MODE_PRIVATE);
                    // The position is kept in "sharedPreferences" rather than memory, so the
                    // rotation continues where it stopped on the next launch.
                    gifCounter = sharedPreferences.getInt("counter_gif", 0);

                    // Example with 3 names and a stored counter of 2: index 2 is loaded, 3 is
                    // stored, and a minute later 3 is not below 3, so the else branch stores 0 and
                    // restarts from index 0.
                    if (gifCounter < gifNames.size()) {

                        if (gifView != null) {
                            // gifIndex keeps the index of the gif now on screen, while gifCounter
                            // is already moved on to the next one.
                            gifIndex = gifCounter;
                            Glide.with(MainActivity.this)
                                    .load(AppManager.baseUrl+"gif/" + gifNames.get(gifCounter) + ".gif")
                                    .into(gifView);

                            // The counter advances only when a view received the image; with
                            // gifView null the same index is retried on the next tick.
                            gifCounter++;
                            sharedPreferences.edit().putInt("counter_gif", gifCounter).apply();
                        }

                        // Scheduled once per shown gif; it runs again 60000 ms later through the
                        // same handler.
                        handler.postDelayed(gifRunnable, 60000);
                    } else {
                        // Wraps to the start; the recursive call posts a fresh UI runnable that
                        // now reads 0, which is below any non-zero size, so it cannot loop again.
                        sharedPreferences.edit().putInt("counter_gif", 0).apply();
                        rotateGifs();
                    }
                }
            });
        }
    }

    /**
     * Feeds the three-page ad slider; the page count of 3 matches the 0→1→2→0 cycle in SliderTask.
     */
    public class MainPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public MainPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new SliderAdsFragment();
                case 1:
                    return new TimerSliderFragment();
                case 2:
                    return new ExclusiveSliderFragment();
                default:
                    return new SliderAdsFragment();
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        /**
         * POSITION_NONE tells the ViewPager that every page is gone, so on notifyDataSetChanged it
         * recreates the fragments instead of keeping the old ones.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * With a null item no "item" extra is sent and pendingLevel keeps whatever value it had;
     * canUseTokens is always passed along.
     */
    public void openPurchase(M_GameLevel item, boolean canUseTokens)
    {
        Bundle bundle = new Bundle();
        if(item != null)
        {
            bundle.putString("item", item.getFileName());
            pendingLevel = item;
        }

        bundle.putBoolean("canUseTokens", canUseTokens);

        Intent intent = new Intent(MainActivity.this, MainPurchaseActivity.class);
        intent.putExtras(bundle);

        // Request code 1604 is the one onActivityResult matches, so both numbers have to change
        // together.
        startActivityForResult(intent, 1604);
    }

    /**
     * Only RESULT_OK from request 1604 does anything; a cancelled purchase leaves pendingLevel and
     * pendingScreen as they are.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode)
        {
            case 1604:
                if(resultCode == Activity.RESULT_OK)
                {
                    // A pending level takes priority over a pending screen; when both are set,
                    // only the level is opened in this call.
                    if (pendingLevel != null)
                    {
                        // Resume playing the previous game level
                        startActivity(MainNumGameActivity.createIntent(MainActivity.this, pendingLevel));

                        // Cleared after launching so a later successful purchase does not reopen
                        // the same level.
                        pendingLevel = null;

                    }
                    else if(pendingScreen != null && !pendingScreen.equals(""))
                    {
                        // Opens the polyart launcher on its "Painter" screen whenever
                        // pendingScreen is non-empty, whatever the string holds.
                        Intent polyartsLaunchIntent = new Intent(this, PolyAndiLauncher.class);
                        polyartsLaunchIntent.putExtra("Screen", "Painter");
                        startActivity(polyartsLaunchIntent);
                        Log.d("spspspee","Screen Painter");

                        pendingScreen = "";
                    }

                }
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // exitDialog is built in onCreate, so this is non-null afterwards; while it is null the
        // back press is ignored and the activity stays open.
        if (exitDialog != null) {
            exitDialog.show();
            RelativeLayout btnYes = exitDialog.findViewById(R.id.btn_yes);
            RelativeLayout btnNo = exitDialog.findViewById(R.id.btn_no);

            // New listeners are attached on every back press, each replacing the previous one on
            // the same button.
            btnYes.setOnClickListener(new ExitClickListener(this));
            btnNo.setOnClickListener(new DismissClickListener(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Set before anything else so code that reaches the activity through the static field sees
        // this instance.
        instance = this;

        tabLayout= findViewById(R.id.tab);
        viewPager= findViewById(R.id.viewPager);
        sliderPager=  findViewById(R.id.pagerSlider);
        topBar=findViewById(R.id.rlTop);
        getCoinLayout=findViewById(R.id.getcoin);
        coinLayout=findViewById(R.id.rlcoin);
        bannerLayout = findViewById(R.id.relative_banner);

        if (j2.C(this)) {
            findViewById(R.id.getcoin).setVisibility(View.GONE);
        }

        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        sliderPager.setAdapter(mainPagerAdapter);
        sliderTimer = new Timer();
        // First page change after 2000 ms, then every 4000 ms on the Timer's own thread; onDestroy
        // cancels it.
        sliderTimer.scheduleAtFixedRate(new SliderTask(), 2000, 4000);

        counterText = findViewById(R.id.mainCounter);

        // The same ImageView is held in both fields; rotateGifs draws through gifView.
        gifView = giftButton = findViewById(R.id.mainGift);

        dailyLayout = findViewById(R.id.mainDailylay);

        polyLayout = findViewById(R.id.mainPolylay);

        giftImage =  findViewById(R.id.ivGift);

        Glide.with(this).load(R.drawable.gif_ad).into(giftImage);

        Request request = new Request.Builder()
                .url(AppManager.restBaseUrl+"getgif")
                .get()
                .build();

        OkHttpClient client = new OkHttpClient();

        Call call = client.newCall(request);

        // enqueue runs the request off the main thread and returns at once, so the rest of
        // onCreate does not wait for the gif list.
        call.enqueue(new GifListCallback(this));

        profileTab=findViewById(R.id.ln_profilese);
        storyTab=findViewById(R.id.ln_storyse);
        dailyTab=findViewById(R.id.ln_dailyse);
        moreTab=findViewById(R.id.ln_homese);

        profileIcon=findViewById(R.id.btn_profileun);
        storyIcon=findViewById(R.id.btn_storyun);
        dailyIcon=findViewById(R.id.btn_dailyun);
        moreIcon=findViewById(R.id.btn_homeun);

        adContainer = findViewById(R.id.ad_container);
        Log.d("assa", "set exapanded truee");
        preferences =  PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        preferences.edit();

        Calendar.getInstance();

        // Register the app's auth state listener
        FirebaseAuth.getInstance().addAuthStateListener(AppManager.instance.authListener);

        // Shows home_content and hides the other three content areas before any navigation click
        // happens.
        selectTab(0);

        // Fragments and titles are added in matching order before setAdapter, because the adapter
        // reads both lists by the same index.
        TitledPagerAdapter pagerAdapter = new TitledPagerAdapter(getSupportFragmentManager());
        MainDataFragment numberFragment = new MainDataFragment();
        pagerAdapter.fragmentList.add(numberFragment);
        pagerAdapter.titleList.add("Number");

        PolyartFragment polyartFragment = new PolyartFragment();
        pagerAdapter.fragmentList.add(polyartFragment);
        pagerAdapter.titleList.add("Polyart");

        viewPager.setAdapter(pagerAdapter);

        // setupWithViewPager creates one tab per page using getPageTitle, so the tabs exist only
        // after this call and getTabAt(0) and getTabAt(1) rely on it.
        tabLayout.setupWithViewPager(viewPager);

        LayoutInflater inflater = LayoutInflater.from(this);

        numberTabView = inflater.inflate(R.layout.custom_tab, null);
        TextView tabTextView = numberTabView.findViewById(R.id.tab_text);
        ImageView tabImageView = numberTabView.findViewById(R.id.tab_image);
        tabTextView.setText("Number");
        tabImageView.setImageDrawable(getApplicationContext().getDrawable(R.drawable.ic_number));

        // getTabAt returns null when the tab is missing, so this needs the two pages added above.
        TabLayout.Tab tab1 = tabLayout.getTabAt(0);
        tab1.setCustomView(numberTabView);

        polyartTabView = inflater.inflate(R.layout.custom_tab, null);
        TextView tabTextView2 = polyartTabView.findViewById(R.id.tab_text);
        ImageView tabImageView2 = polyartTabView.findViewById(R.id.tab_image);
        tabTextView2.setText("Polyart");
        tabImageView2.setImageDrawable(getApplicationContext().getDrawable(R.drawable.ic_polyart));
        TabLayout.Tab tab2 = tabLayout.getTabAt(1);
        tab2.setCustomView(polyartTabView);

        // Initial colours: the Number tab starts highlighted in pink and Polyart in black; the
        // listener below applies the per-tab colours on later selections.
        TextView numberTabTextView = numberTabView.findViewById(R.id.tab_text);
        numberTabTextView.setTextColor(getResources().getColor(R.color.pink));

        TextView polyArtTabTextView = polyartTabView.findViewById(R.id.tab_text);
        polyArtTabTextView.setTextColor(getResources().getColor(R.color.black));

        findViewById(R.id.llLibrary).setOnClickListener(this);
        findViewById(R.id.llDaily).setOnClickListener(this);
        findViewById(R.id.llGallery).setOnClickListener(this);
        findViewById(R.id.llWorks).setOnClickListener(this);

        // Position 0 is the Number page and any other position is Polyart; only the Number branch
        // shows adContainer and makes the viewPager visible.
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener(){
            @Override
            public void onTabSelected(TabLayout.Tab selectedTab) {

                if (selectedTab.getPosition() == 0) {
                    TextView tabTextView = numberTabView.findViewById(R.id.tab_text);
                    tabTextView.setTextColor(getResources().getColor(R.color.number_colour));

                    TextView polyArtTabTextView = polyartTabView.findViewById(R.id.tab_text);
                    polyArtTabTextView.setTextColor(getResources().getColor(R.color.black));

                    getCoinLayout.setVisibility(View.VISIBLE);
                    bannerLayout.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                    adContainer.setVisibility(View.VISIBLE);

                } else {
                    TextView polyArtTabTextView = polyartTabView.findViewById(R.id.tab_text);
                    polyArtTabTextView.setTextColor(getResources().getColor(R.color.polyart_colour));

                    TextView tabTextView = numberTabView.findViewById(R.id.tab_text);
                    tabTextView.setTextColor(getResources().getColor(R.color.black));

                    getCoinLayout.setVisibility(View.VISIBLE);
                    bannerLayout.setVisibility(View.VISIBLE);
                    // Polyart hides the ad container while the coin bar and banner stay visible.
                    adContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab unselectedTab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab reselectedTab) {
            }
        };

        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        premiumButton = findViewById(R.id.ivPremium);

        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Play button music
                SharedPreferences prefs = getSharedPreferences("coloring_book_prefs", MODE_PRIVATE);
                // The preference defaults to true, so the sound plays until the setting is
                // explicitly stored as false.
                if(prefs.getBoolean("is_buttonmusic_enabled", true)) {
                    j2.playSound(MainActivity.this,R.raw.dialog);
                }
            }
        });

        giftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent moreIntent = new Intent(MainActivity.this, MainMoreAppsActivity.class);
                startActivity(moreIntent);
            }
        });

        // The coin area goes through onGetCoinClick, which opens the purchase screen with no level
        // attached.
        coinLayout.setOnClickListener(this::onGetCoinClick);


        exitDialog=new Dialog(this);

        exitDialog.setContentView(R.layout.dialog_exit);
        exitDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        LinearLayout adframe = exitDialog.findViewById(R.id.native_ad_container);

        // The native ad is requested while the dialog is created, so it can already be loaded by
        // the first back press.
        AdsManager.loadNativeBanner(this, adframe);

        if(MainMyApplication.checkForUpdates)
        {
            // The flag is static on the application class and is cleared before the check runs, so
            // later onCreate calls in the same process skip the update prompt.
            MainMyApplication.checkForUpdates = false;

            AppUpdater appUpdater = new AppUpdater(this);
            appUpdater.setUpdateFrom(UpdateFrom.GOOGLE_PLAY);
            appUpdater.setDisplay(Display.DIALOG);
            appUpdater.setContentOnUpdateAvailable("It's time to upgrade to the latest version of our application to get the best experience.");
            appUpdater.showAppUpdated(false);
            appUpdater.setButtonUpdateClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try {
                        // Opens the store app page for this package; if no app handles that link,
                        // ActivityNotFoundException switches to the store's web page.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                    }
                }
            });
            appUpdater.setButtonDismiss("Maybe later");
            // Not cancelable, so the user has to choose update or "Maybe later".
            appUpdater.setCancelable(false);
            appUpdater.start();
        }
    }

    @Override
    public void onDestroy()
    {
        // Stops SliderTask before the activity is torn down so no further page changes are posted
        // to it.
        sliderTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Repeated on every resume so the get-coin bar matches the current result of j2.C when the
        // user returns to this screen.
        if (j2.C(this)) {
            findViewById(R.id.getcoin).setVisibility(View.GONE);
        }

        coinText =  findViewById(R.id.tvcoin);

        // Set the coin text
        if (coinText != null) {
            // The string resource is a format string filled with the current credit count, so
            // returning from a purchase shows the new balance.
            coinText.setText(String.format( getResources().getString(R.string.coin_subscription_credit_text_format), CreditsManager.instance.getCredits()));
        }

        // Ads are requested again on every resume, not just once in onCreate.
        AdsManager.loadAds(this);
    }

    // Advances the slider pager to its next page
    public class SliderTask extends TimerTask {
        @Override
        public void run() {
            // The Timer is cancelled in onDestroy; this check runs before posting each page
            // change.
            if (getApplicationContext() != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cycles through the three slider pages: 0→1, 1→2, and any other position
                        // back to 0.
                        if (sliderPager.getCurrentItem() == 0) {
                            sliderPager.setCurrentItem(1);
                        } else if (sliderPager.getCurrentItem() == 1) {
                            sliderPager.setCurrentItem(2);
                        } else {
                            sliderPager.setCurrentItem(0);
                        }
                    }
                });
            }
        }
    }

    public void onGetCoinClick(View view) {
        // Verify that the device has network connection
        if (AppManager.instance.isNetworkAvailable(this)) {
            // Without a network connection the click does nothing; with one it opens the purchase
            // screen with a null level and tokens not allowed.
            openPurchase(null, false);
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists; the lists are final but public, so pages
     * are added by filling both at the same index.
     */
    public static class TitledPagerAdapter  extends androidx.fragment.app.FragmentPagerAdapter {
        public final List<Fragment> fragmentList = new ArrayList<>();
        public final List<String> titleList = new ArrayList<>();

        public TitledPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows fragmentList only, so titleList must have at least as many
            // entries or getPageTitle will fail.
            return fragmentList.size();
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }

    @Override
    public void onClick(View view)
    {
        // Each case hides the chosen entry's plain icon and shows its highlighted layout, while
        // every other entry shows its icon and hides its highlighted layout.
        int id = view.getId();

        switch (id) {
            // Library is the only entry that shows the top bar, gift image and banner; the other
            // three hide them.
            case R.id.llLibrary :

                giftImage.setVisibility(View.VISIBLE);
                bannerLayout.setVisibility(View.VISIBLE);
                topBar.setVisibility(View.VISIBLE);
                moreIcon.setVisibility(View.GONE);

                moreTab.setVisibility(View.VISIBLE);
                storyIcon.setVisibility(View.VISIBLE);
                profileIcon.setVisibility(View.VISIBLE);
                dailyIcon.setVisibility(View.VISIBLE);

                storyTab.setVisibility(View.GONE);
                profileTab.setVisibility(View.GONE);
                dailyTab.setVisibility(View.GONE);

                selectTab(0);
                break;
            case R.id.llDaily :
                topBar.setVisibility(View.GONE);
                giftImage.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.GONE);
                dailyIcon.setVisibility(View.GONE);

                dailyTab.setVisibility(View.VISIBLE);
                storyIcon.setVisibility(View.VISIBLE);
                profileIcon.setVisibility(View.VISIBLE);
                moreIcon.setVisibility(View.VISIBLE);

                storyTab.setVisibility(View.GONE);
                profileTab.setVisibility(View.GONE);
                moreTab.setVisibility(View.GONE);

                // Daily maps to index 1, which shows daily_content.
                selectTab(1);
                break;
            case R.id.llGallery :
                giftImage.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.GONE);
                topBar.setVisibility(View.GONE);
                storyIcon.setVisibility(View.GONE);
                storyTab.setVisibility(View.VISIBLE);
                moreIcon.setVisibility(View.VISIBLE);

                dailyIcon.setVisibility(View.VISIBLE);
                profileIcon.setVisibility(View.VISIBLE);

                moreTab.setVisibility(View.GONE);
                dailyTab.setVisibility(View.GONE);
                profileTab.setVisibility(View.GONE);
                // Gallery maps to index 2, which shows user_post_content.
                selectTab(2);
                break;

            case R.id.llWorks :
                giftImage.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.GONE);
                topBar.setVisibility(View.GONE);
                profileIcon.setVisibility(View.GONE);

                profileTab.setVisibility(View.VISIBLE);
                moreIcon.setVisibility(View.VISIBLE);
                dailyIcon.setVisibility(View.VISIBLE);
                storyIcon.setVisibility(View.VISIBLE);

                moreTab.setVisibility(View.GONE);
                dailyTab.setVisibility(View.GONE);
                storyTab.setVisibility(View.GONE);

                // Works maps to index 3, which shows mywork_content.
                selectTab(3);
                break;


        }
    }

    /**
     * Parallel to contentIds: index i pairs a navigation layout with the content area selectTab
     * shows for it.
     */
    public final int[] navIds = {
            R.id.ln_homese,
            R.id.ln_dailyse,
            R.id.ln_storyse,
            R.id.ln_profilese
    };
    public final int[] contentIds = {
            R.id.home_content,
            R.id.daily_content,
            R.id.user_post_content,
            R.id.mywork_content
    };

    /**
     * An index outside 0 to 3 deselects every entry and hides every content area.
     */
    public final void selectTab(int index){
        for(int i = 0; i < navIds.length; i++){
            if(i == index){
                findViewById(navIds[i]).setSelected(true);
                findViewById(contentIds[i]).setVisibility(View.VISIBLE);
            }else{
                findViewById(navIds[i]).setSelected(false);
                // INVISIBLE rather than GONE, so hidden content areas keep their layout space.
                findViewById(contentIds[i]).setVisibility(View.INVISIBLE);
            }
        }
    }
}
