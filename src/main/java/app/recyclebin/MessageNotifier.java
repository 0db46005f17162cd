/*
 * showNotification and cancel address the same tag with id 0, so a new message overwrites the one
 * currently shown and cancel clears whichever is showing.
 */
package app.recyclebin;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.recyclebin.RecycleBinActivity;

/**
 * Posts the recycle bin's status messages (such as "bin full") as one notification, under its own
 * tag so it never replaces the protection notifications.
 */
public class MessageNotifier {
    public static final String NOTIFICATION_TAG = "RecycleBinMessage";
    public final Context context;

    public MessageNotifier(Context context) {
        this.context = context;
    }

    // number is shown as the notification's count
    public void showNotification(String text, int number) {
        RecycleBinManager.getInstance().ensureChannelFor(context);
        Intent intent = new Intent(context, RecycleBinActivity.class);
        intent.setAction(RecycleBinActivity.ACTION_START_FROM_NOTIFICATION);
        // NEW_TASK is needed because the context may be a service or application context rather
        // than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls.
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and above.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Tapping opens RecycleBinActivity with the from-notification action, and setAutoCancel
        // dismisses the notification at the same time.
        Notification notification = new NotificationCompat.Builder(context, RecycleBinManager.CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_delete)
                .setContentTitle(context.getString(R.string.recycle_bin))
                .setContentText(text)
                .setNumber(number)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        NotificationManagerCompat.from(context).notify(NOTIFICATION_TAG, 0, notification);
    }

    public void cancel() {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_TAG, 0);
    }
}
