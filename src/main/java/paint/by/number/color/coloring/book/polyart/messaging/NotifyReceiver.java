/*
 * Turns broadcasts carrying remote message data into preference updates and, when the data
 * qualifies, a status-bar notification. onReceive picks one of two branches by which keys the data
 * map holds, writes the matching preferences through HL_Preferences, and then calls notify, which
 * builds a notification that opens MainActivity.
 */
package paint.by.number.color.coloring.book.polyart.messaging;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.HashMap;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.activity.MainActivity;
import paint.by.number.color.coloring.book.polyart.helpers.Const;
import paint.by.number.color.coloring.book.polyart.helpers.HL_Preferences;

public class NotifyReceiver extends BroadcastReceiver implements Const {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only broadcasts with this action are handled; any other action is ignored.
        if (intent.getAction().equals("cm_messaging_action")) {
            try {
                // The message data arrives as a serialized map; a missing extra or a different
                // type makes this line or the next throw, and the catch below logs it.
                HashMap<String, Object> data = ((HashMap<String, Object>) intent
                        .getSerializableExtra("remote_message_data"));
                // The first branch needs both the update value and a message; the stored update
                // value is written before the notification is shown.
                if (data.containsKey(HL_Preferences.Keys.LAST_UPDATE) && data.containsKey("message")) {
                    
                    HL_Preferences.putString(context, HL_Preferences.Keys.LAST_UPDATE, (String) data.get(HL_Preferences.Keys.LAST_UPDATE));
                    notify(context, (String) data.get("message"));

                } else if (data.containsKey("sub_promo_50") && data.containsKey("message")) {

                    // A promo message switches off the 30 percent discount and sets the 50 percent
                    // flags from the string value.
                    HL_Preferences.putBoolean(context, "prefs_discount30", false);
                    // Boolean.valueOf gives true only for "true" in any letter case; any other
                    // value, including a missing one, gives false.
                    HL_Preferences.putBoolean(context, "prefs_discount50", Boolean.valueOf((String) data.get("sub_promo_50")));
                    HL_Preferences.putBoolean(context, "prefs_show_discount50_offer", Boolean.valueOf((String) data.get("sub_promo_50")));

                    // The flag is read back from preferences, so the notification appears only
                    // when the promo value was "true".
                    if(HL_Preferences.getBoolean(context, "prefs_discount50", false)) {
                        notify(context, (String) data.get("message"));
                    }
                }
            } catch (Exception e) {
                // Any failure while reading or storing the data is logged and dropped, so a bad
                // message never reaches the caller.
                Log.d("error", "error", e);
            }
        }
    }

    private void notify(Context context, String message) {

        // The extra marks the launch of MainActivity as coming from a notification.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("notification", "notify");
        // Request code 1 and a fixed intent mean each notification reuses the same pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, null)
                .setSmallIcon(R.drawable.ic_launcher_background)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist from Android O on, so the channel is created and attached
        // only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel notificationChannel = new NotificationChannel("group", "ColoringPolyArt", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            notification.setChannelId(notificationChannel.getId());
        }

        if(notificationManager != null) {
            // Fixed id 1 means each new notification replaces the one shown before.
            notificationManager.notify(1, notification.build());
        }
    }
}
