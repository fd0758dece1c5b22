/*
 * Gathers static helpers for three jobs. It times periodic content checks with a timestamp in
 * preferences, reports network availability through ConnectivityManager, and reads or writes the
 * no-ads, premium and subscription flags through HL_Preferences. checkTimeInterval and
 * storeCheckTime share the last_content_check key, so the interval runs from the latest
 * storeCheckTime call. getA and getB return strings decoded by HL_Pass.decrypt.
 */
package paint.by.number.color.coloring.book.polyart.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class HL_Tools implements Const
{
  public static boolean exist = false;

  /**
   * True only when strictly more than intervalHrs hours have passed since the stored time. With
   * intervalHrs 24 the threshold is 86,400,000 ms. If storeCheckTime has never run, last_check is
   * 0, so the interval equals the current time and the check passes. The multiplication is done in
   * long because intervalHrs is long, so large hour counts do not overflow int.
   */
  public static boolean checkTimeInterval(final long intervalHrs, final Context context)
  {
    final long now = System.currentTimeMillis();
    final long last_check = HL_Preferences.getLong(context, "last_content_check", 0);
    final long interval = now - last_check;
    final boolean isIn = interval > (intervalHrs * 1000 * 60 * 60);
    return isIn;
  }

  public static String getA()
  {
    return HL_Pass.decrypt("AgQaDAMRdB5hHgsQdHsbAQ4PEh4=");
  }

  public static String getB()
  {
    return HL_Pass.decrypt("OygdAyA0GT4lIgYzDwAqHCg1KDYZOWIxLxYdOWIrCBkEfT0sMRsjDw==");
  }

  // Logs and reports a missing connection when neither wifi nor any network is connected
  public static Boolean isInternetAvailable(Context context)
  {
    // Short-circuits: when wifi is connected, isNetAvailable is never called.
    if (!isWifiNetAvailable(context) && !isNetAvailable(context))
    {
      Log.e(TAG, "No internet connection");
      return false;
    }
    else
    {
      return true;
    }
  }

  /**
   * True if the wifi or the mobile NetworkInfo is connected. Wifi is tested first, so mobile is
   * not queried when wifi is up. Any exception, including a NullPointerException from a null
   * NetworkInfo, is logged and returns false.
   */
  public static Boolean isNetAvailable(Context context)
  {
    try
    {
      final ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
      final NetworkInfo wifiNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      final NetworkInfo mobileNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      if (wifiNetwork.isConnected() || mobileNetwork.isConnected())
      {
        return true;
      }
      else
      {
        return false;
      }
    }
    catch(Exception e)
    {
      Log.e(TAG, "Error checking connection", e);
      return false;
    }
  }

  public static boolean isNoAdsActive(final Context context)
  {
    return HL_Preferences.getBoolean(context, HL_Preferences.Keys.NoAds, false);
  }
  public static boolean isPremiumActive(final Context context)
  {
    return HL_Preferences.getBoolean(context, HL_Preferences.Keys.Special, false);
  }

  /**
   * The subscription key is a literal here and in setSubscription rather than a Keys constant, so
   * both strings must stay identical.
   */
  public static boolean isSubscriptionActive(final Context context)
  {
    return HL_Preferences.getBoolean(context, "is-sub-active", false);
  }

  /**
   * Only the wifi NetworkInfo decides the result. On any exception, such as a null manager or
   * NetworkInfo, it logs and returns false.
   */
  public static Boolean isWifiNetAvailable(Context context)
  {
    boolean result;
    try
    {
      final ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
      final NetworkInfo wifiNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      final NetworkInfo mobileNetwork = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      if (wifiNetwork.isConnected())
      {
        result = true;
      }
      else
      {
        result = false;
      }
    }
    catch(Exception e)
    {
      Log.e(TAG, "Error checking connection", e);
      result = false;
    }
    return result;
  }

  public static void setNoAds(final Context context, final boolean value)
  {
    HL_Preferences.putBoolean(context, HL_Preferences.Keys.NoAds, value);
  }

  public static void setPremium(final Context context, final boolean value)
  {
    HL_Preferences.putBoolean(context, HL_Preferences.Keys.Special, value);
  }

  public static void setSubscription(final Context context, final boolean value)
  {
    HL_Preferences.putBoolean(context, "is-sub-active", value);
  }

  /**
   * Records the current time under last_content_check, the key checkTimeInterval reads, which
   * restarts its interval.
   */
  public static void storeCheckTime(final Context context)
  {
    final long now = System.currentTimeMillis();
    HL_Preferences.putLong(context, "last_content_check", now);
  }

}
