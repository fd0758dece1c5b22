/*
 * Turns each received broadcast into one local notification with id 150, whose tap opens
 * MainSplashActivity in a fresh task. onReceive first cancels anything already shown under 150,
 * then makes sure the channel exists, then builds and posts the new notification, so repeated
 * broadcasts replace each other rather than stack. Noty_NotificationCancelReceiver uses the same
 * id as its default. Any exception along the way is printed, and nothing is posted.
 */
package paint.by.number.color.coloring.book.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.activity.MainSplashActivity;

public class Noty_AlarmReceiver extends BroadcastReceiver {
    /**
     * Channel id shared by the channel created below and by both builders. On Android O and later
     * a notification naming a channel that does not exist is not shown, which is why
     * createNotificationChannel runs before notify.
     */
    public String channelId = "ColorShoe";

    /**
     * Does work only on Android O (API 26) and later. Creating a channel whose id already exists
     * does not reset its sound or vibration, so these settings take hold only the first time.
     */
    public final void createNotificationChannel(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(channelId, "Example Channel", NotificationManager.IMPORTANCE_HIGH);
            // On O and later the channel's settings decide sound and vibration, so this null sound
            // silences the notification there even though the builders pass the default sound. The
            // builders' sound and vibrate values matter only below O.
            mChannel.setSound(null, null);
            mChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            mChannel.setVibrationPattern(new long[]{2000});
            mChannel.enableVibration(true);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("notification-","onReceived");
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(150);
            createNotificationChannel(context);
            // True for API 23 and below. That branch also sets auto-cancel, so the notification
            // disappears when tapped, while the other branch leaves it in place after a tap and
            // uses a slightly different content text.
            boolean shouldUseCompat = Build.VERSION.SDK_INT <= Build.VERSION_CODES.M;
            Intent intentAlarm = new Intent(context, MainSplashActivity.class);
            // NEW_TASK is required to start an activity from a receiver's context. CLEAR_TASK
            // drops any task the app already has, so the splash screen starts it anew.
            intentAlarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intentAlarm.putExtra("notificationId", 150);
            // Request code 0 with FLAG_UPDATE_CURRENT makes each broadcast reuse the same
            // PendingIntent and refresh its extras instead of adding another one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
            Intent notificationCancelIntent = new Intent(context, Noty_NotificationCancelReceiver.class);
            notificationCancelIntent.putExtra("notificationId", 150);
            PendingIntent notificationCancelPendingIntent = PendingIntent.getBroadcast(context, 0 /* Request code */, notificationCancelIntent, 0);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Notification notification;
            if(shouldUseCompat) {
                notification = new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.ic_launcher_background)
                        .setContentTitle("Your today's art is ready\uD83D\uDE0D\uD83D\uDE0A")
                        .setContentText("Don't miss your daily GIFT\uD83C\uDF81\uD83C\uDF81!Tap to color.")
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_background))
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setStyle(new NotificationCompat.BigTextStyle())
                        .setAutoCancel(true)
                        .setVibrate(new long[]{1000, 1000})
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .build();
            }else {
                notification = new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(R.drawable.ic_launcher_background)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_background))
                        .setContentTitle("Your today's art is ready\uD83D\uDE0D\uD83D\uDE0A")
                        .setContentText("Don't miss your daily GIFT\uD83C\uDF81!Tap to color.")
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setStyle(new NotificationCompat.BigTextStyle())
                        .setVibrate(new long[]{1000, 1000})
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent)
                        .build();
            }
            notificationManager.notify(150,notification);
            Log.e("notification-","Alarm:notification notified");
        }catch (Exception e) {e.printStackTrace();}
    }
}
