package paint.by.number.color.coloring.book;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import paint.by.number.color.coloring.book.notification.Noty_AlarmReceiver;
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
        // The daily reminder: Noty_AlarmReceiver fires a day after each start, then once a day.
        PendingIntent reminder = PendingIntent.getBroadcast(this, 0, new Intent(this, Noty_AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, reminder);
    }
}
