/*
 * Static Android helpers: one prefills a support e-mail and hands it to whatever app handles
 * mailto, one decides from a stored preference and the device ID whether this is a test device,
 * and one reports whether Wi-Fi or mobile data is connected. They share no state; each reads from
 * the given Context on every call.
 */
package paint.by.number.color.coloring.book.polyart.tools;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import paint.by.number.color.coloring.book.polyart.helpers.HL_Preferences;

public final class TL_CMTools
{
  public static final String TAG = "CMTools";
  
  public static void contactSupport(Context context, String version)
  {
    // Two leading blank lines leave room for the user's text above the package, version, fixed id,
    // device and Android release lines.
    String body = new StringBuilder("\n\n").append(context.getPackageName()).append("\nversion: ").append(version)
        .append("\nid: ").append("1234").append("\ndevice: ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL)
        .append("\nandroid: ").append(Build.VERSION.RELEASE).toString();
    // Subject and body are URI-encoded so spaces and newlines survive inside the mailto query.
    String mailto = new StringBuilder("mailto:").append("support@mail.example").append("?subject=")
        .append(Uri.encode("Feedback")).append("&body=").append(Uri.encode(body)).toString();
    Intent intent = new Intent(Intent.ACTION_SENDTO);
    intent.setData(Uri.parse(mailto));
    try
    {
      context.startActivity(intent);
    }
    catch (ActivityNotFoundException e)
    {
      // Thrown when no installed app handles mailto.
      Toast.makeText(context, "No e-mail app was found", Toast.LENGTH_SHORT).show();
    }
  }
  
  public static boolean isCMTestDevice(Context context)
  {
    // Any stored value under this key disables the check.
    if (HL_Preferences.getString(context, "test_user_disabled", null) != null)
    {
      Log.d("CMTools", "CM test device: forced disable");
      return false;
    }
    // Both paths return false; the Android ID is read only for logging.
    String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
    Log.d("CMTools", "CM test device: " + false);
    if (androidId != null) {
      Log.d("CMTools", "CM test device Android ID: " + androidId);
    }
    return false;
  }
  
  public static Boolean isNetAvailable(Context context)
  {
    try
    {
      ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      // Either transport being connected is enough; a null NetworkInfo means that transport is
      // absent.
      if ((wifiInfo != null && wifiInfo.isConnected()) || (mobileInfo != null && mobileInfo.isConnected()))
      {
        Log.d("CMTools", "Net status: true");
        return Boolean.valueOf(true);
      }
      Log.d("CMTools", "Net status: false");
      return Boolean.valueOf(false);
    }
    catch (Exception e)
    {
      // Any failure, such as a null ConnectivityManager, is reported as offline.
      Log.d("CMTools", "Error checking connection", e);
      return Boolean.valueOf(false);
    }
  }
}
