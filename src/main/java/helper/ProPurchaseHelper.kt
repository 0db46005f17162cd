package helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.activity.PurchaseActivity

/**
 * Opens the paywall for a result and shows the short messages of the save and share actions.
 */
object ProPurchaseHelper {
    @JvmStatic
    fun launchPurchase(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        launcher.launch(Intent(activity, PurchaseActivity::class.java))
    }

    /**
     * Save actions finish on a worker thread, so the toast is posted to the main thread.
     */
    @JvmStatic
    fun showMessage(context: Context, message: String) {
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
    }

    @JvmStatic
    fun showError(context: Context) {
        showMessage(context, context.getString(R.string.msg_error))
    }

    @JvmStatic
    fun showSaveFailed(context: Context) {
        showMessage(context, context.getString(R.string.msg_save_failed))
    }

    @JvmStatic
    fun showCopyError(context: Context) {
        showMessage(context, context.getString(R.string.msg_copy_failed))
    }
}
