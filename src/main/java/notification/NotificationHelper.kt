package notification

import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.recyclebin.MessageNotifier
import app.recyclebin.RecycleBinManager
import app.util.AppPreferences
import com.elrelin.filerecovery.recyclebin.RecycleBinService

/**
 * Turns recycle bin protection on and off: on runs RecycleBinService in the foreground with its
 * own notification (id 1), off stops it and posts the protection-off notification.
 */
object NotificationHelper {
    // The service's notification uses id 1, so the protection-off one keeps its own id and is not
    // cleared when the service goes away.
    const val PROTECTION_ON_ID = 1
    const val PROTECTION_OFF_ID = 2

    // Creates the channel, then shows the current protection state
    @JvmStatic
    fun createNotificationChannel(context: Context) {
        RecycleBinManager.getInstance().ensureChannelFor(context)
        showStatusNotification(context)
    }

    @JvmStatic
    fun showStatusNotification(context: Context) {
        setNotificationEnabled(context, AppPreferences.FACTORY.getOrCreate(context).isRecycleBinEnabled)
    }

    @JvmStatic
    fun setNotificationEnabled(context: Context, enabled: Boolean) {
        val intent = Intent(context, RecycleBinService::class.java)
        if (enabled) {
            NotificationManagerCompat.from(context).cancel(PROTECTION_OFF_ID)
            // Each start command adds an observer, so a service that already watches is left alone
            if (RecycleBinManager.getInstance().listener == null) ContextCompat.startForegroundService(context, intent)
        } else {
            context.stopService(intent)
            // Stopped here: the service's onDestroy runs later and finds the observer already cleared
            RecycleBinManager.getInstance().listener?.stopWatching()
            RecycleBinManager.getInstance().listener = null
            NotificationManagerCompat.from(context)
                .notify(PROTECTION_OFF_ID, RecycleBinManager.getInstance().createProtectionOffNotification(context))
        }
    }

    // Clears the bin's message notification (such as "bin full")
    @JvmStatic
    fun cancelNotification(context: Context) {
        MessageNotifier(context.applicationContext).cancel()
    }

    // Clears the protection-on notification
    @JvmStatic
    fun cancelProtection(context: Context) {
        NotificationManagerCompat.from(context).cancel(PROTECTION_ON_ID)
    }
}
