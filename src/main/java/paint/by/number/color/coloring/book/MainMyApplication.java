package paint.by.number.color.coloring.book;

import android.app.Application;
import android.content.Context;

import paint.by.number.color.coloring.book.utils.SoundManager;

/**
 * The Application class: holds the one app context and the process-wide ad flags.
 */
public class MainMyApplication extends Application {

    public static Context appContext;
    public static MainMyApplication instance;

    public static boolean fbRewardedAds = true;
    public static boolean fbInterstitialLoaded = false;
    public static boolean admobInterstitialLoaded = false;
    public static boolean checkForUpdates = true;

    public static MainMyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything touches CreditsManager.instance, whose constructor reads appContext.
        instance = this;
        appContext = getApplicationContext();
        SoundManager.loadSounds(this);
    }
}
