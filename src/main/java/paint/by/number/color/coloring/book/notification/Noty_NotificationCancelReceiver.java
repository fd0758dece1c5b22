/*
 * Removes a posted notification when it receives a broadcast, taking the id from the
 * "notificationId" extra and falling back to 150, the id Noty_AlarmReceiver posts under.
 */
package paint.by.number.color.coloring.book.notification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Noty_NotificationCancelReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int notificationId = intent.getIntExtra("notificationId", 150);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }
}
