/*
 * Receives FCM pushes and shows each accepted one as a high-priority system notification that
 * opens MainActivity. onMessageReceived picks a NotificationType from the data's actionType, or
 * else uses the notification payload. sendNotification reads title, body, icon and post id from
 * the data and loads the icon. showNotification then builds the pending intent, the channel and
 * the notification. Both paths share the static notificationId counter for pending-intent request
 * codes and notification ids.
 */
package paint.by.number.color.coloring.book.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import paint.by.number.color.coloring.book.R;
import paint.by.number.color.coloring.book.activity.MainActivity;
import paint.by.number.color.coloring.book.manager.AppManager;
import paint.by.number.color.coloring.book.utils.BitmapUtils;
import paint.by.number.color.coloring.book.utils.GlideRequests;

/**
 * Turns FCM messages into system notifications. Data messages with an actionType go through
 * sendNotification. Messages without one are built from the notification payload, if they carry
 * one.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Each showNotification call advances this twice, once for the PendingIntent request code and
     * once for the notification id. Starting from 0, the first notification uses request code 0
     * and id 1, and the next uses 2 and 3. Distinct request codes keep one pending intent from
     * replacing another. As a static field it starts again at 0 whenever the process restarts.
     */
    public static int notificationId = 0;

    public MyFirebaseMessagingService() {
        super();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A message with no data map is only logged and produces no notification.
        if (remoteMessage.getData() == null) {
            Log.e(TAG, "onMessageReceived()", new RuntimeException("FCM remoteMessage doesn't contains Action Type"));
        } else if (remoteMessage.getData().get("actionType") != null) {
            String actionType = remoteMessage.getData().get("actionType");
            Log.d(TAG, "Message Notification Action Type: " + actionType);

            // Only new_like and new_comment map to a type. Any other actionType value shows
            // nothing, and the notification payload is not used as a fallback.
            switch (actionType) {
                case "new_like":
                    sendNotification(NotificationType.NEW_LIKE, remoteMessage);
                    break;

                case "new_comment":
                    sendNotification(NotificationType.NEW_COMMENT, remoteMessage);
                    break;
            }
        } else if (remoteMessage.getNotification() != null) {
            Log.e("opopop", "onMessageReceived()");
            Log.e("opopop", "onMessageReceived()");

            // This branch reads title and body from the notification payload; a data-only message
            // without an actionType carries none and shows nothing.
            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();

            // Both intents open MainActivity, and this path adds no extras, so the activity
            // receives no post id.
            final Intent eventsActivityIntent = new Intent(this, MainActivity.class);
            final Intent mainActivityIntent = new Intent(this, MainActivity.class);
            // The large icon here is the bundled launcher bitmap, not a downloaded image.
            showNotification(NotificationType.SIM_NOTI, title, body,
                    BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher),
                    mainActivityIntent, eventsActivityIntent);

            Log.d(TAG, "Message Notification Body: " + remoteMessage.getData().get("body"));

        }
    }

    @Override
    public void onNewToken(String token) {
        // The token argument is not used. The current instance id is fetched again and its token
        // is logged on the main thread when the task completes. A failed task logs a warning and
        // stops.
        Task<InstanceIdResult> tasks = FirebaseInstanceId.getInstance().getInstanceId();
        tasks.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    Log.w(TAG, "getInstanceId failed", task.getException());
                    return;
                }
                InstanceIdResult result = task.getResult();
                Log.e("My Token", result.getToken());
            }

        });
    }

    public final void sendNotification(NotificationType notificationType, RemoteMessage remoteMessage) {
        // Each field is read from the data map by key; a missing key yields null.
        String title = remoteMessage.getData().get("title");
        String body = remoteMessage.getData().get("body");
        String iconUrl = remoteMessage.getData().get("icon");
        String postId = remoteMessage.getData().get("postId");

        final Intent eventsActivityIntent = new Intent(this, MainActivity.class);
        final Intent mainActivityIntent = new Intent(this, MainActivity.class);
        // The post id travels as an extra on the top intent under this literal key, so
        // MainActivity must read it with the same string.
        mainActivityIntent.putExtra("PostDetailsActivity.POST_ID_EXTRA_KEY", postId);


        // The icon is requested through Glide from the app base URL joined with the icon path, at
        // 256 by 256, before the notification is built.
        showNotification(notificationType, title, body,
                BitmapUtils.loadBitmap((GlideRequests) Glide.with(this), AppManager.baseUrl + iconUrl, 256, 256),
                mainActivityIntent, eventsActivityIntent);

        Log.d(TAG, "Message Notification Body: " + remoteMessage.getData().get("body"));
    }

    public final void showNotification(NotificationType notificationType, String title, String body, Bitmap image, Intent mainActivityIntent, Intent eventsActivityIntent) {
        // NEW_TASK is needed because a service has no activity task to start into.
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        eventsActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final Intent[] intents = new Intent[]{
                eventsActivityIntent,
                mainActivityIntent
        };

        // getActivities stacks the intents in array order, so mainActivityIntent ends on top and
        // eventsActivityIntent sits below it for back navigation. FLAG_ONE_SHOT lets the pending
        // intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivities(
                this,
                notificationId++,
                intents,
                PendingIntent.FLAG_ONE_SHOT
        );
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, notificationType.channelId);
        // Auto-cancel removes the notification when it is tapped. On devices below O, these
        // builder settings alone decide sound, vibration and priority.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher_background);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(body);
        notificationBuilder.setLargeIcon(image);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);

        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

        // From Android O the channel's importance, lights and vibration govern delivery. The
        // channel is registered on every call, and a channel that already exists keeps its earlier
        // importance and settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(notificationType.channelId,
                    getString(notificationType.nameResId),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(ContextCompat.getColor(this, R.color.light_blue_button));
            notificationChannel.enableVibration(true);

            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setChannelId(notificationType.channelId);

            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(body);
            notificationBuilder.setLargeIcon(image);
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setDefaults(Notification.DEFAULT_ALL);

            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager.notify(notificationId++,  notificationBuilder.build());
    }

    /**
     * Each type pairs a notification channel id with a string resource used as the channel's
     * visible name. NEW_LIKE and NEW_COMMENT come from actionType, and SIM_NOTI comes from the
     * notification-payload path.
     */
    public enum NotificationType {
        NEW_LIKE("new_like_id", R.string.name_new_like),
        NEW_COMMENT("new_comment_id", R.string.name_new_comment),
        SIM_NOTI("new_simple_id", R.string.name_new_notification)
        ;
        public String channelId;
        public int nameResId;

        NotificationType(String channelId, int nameResId) {
            this.channelId = channelId;
            this.nameResId = nameResId;
        }
    }
}
