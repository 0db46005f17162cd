package task

import android.content.Context
import android.os.AsyncTask
import app.util.FileUtil
import app.util.FileUtils
import com.elrelin.filerecovery.activity.MainActivity
import com.elrelin.filerecovery.recoveryaudio.model.AudioModel
import com.elrelin.filerecovery.recoverydocument.model.DocumentModel
import com.elrelin.filerecovery.recoveryphoto.model.PhotoModel
import com.elrelin.filerecovery.recoveryvideo.model.VideoModel
import java.io.File

/**
 * Copies the selected photos, videos, audio files or documents into the DataRecovery folder,
 * then calls the listener on the main thread.
 */
class RestoreTask(
    context: Context,
    private val items: ArrayList<*>,
    private val listener: OnCompleteListener
) : AsyncTask<Void, Void, Void>() {

    interface OnCompleteListener {
        fun onComplete()
    }

    override fun doInBackground(vararg params: Void): Void? {
        val folder = File(FileUtils.getStoragePath(MainActivity.DATA_RECOVERY_FOLDER))
        if (!folder.exists()) {
            folder.mkdirs()
        }
        for (item in items) {
            val path = when (item) {
                is PhotoModel -> item.pathPhoto
                is VideoModel -> item.pathVideo
                is AudioModel -> item.path
                is DocumentModel -> item.path
                else -> null
            } ?: continue
            val source = File(path)
            // The recovered tabs skip names that start with a dot and list only the extensions
            // they know, so hidden names lose the dot and photos without one get ".jpg".
            var name = source.name.trimStart('.')
            if (item is PhotoModel && !FileUtil.isImage(name)) {
                name += ".jpg"
            }
            try {
                source.copyTo(freeTarget(folder, name))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    override fun onPostExecute(result: Void?) {
        listener.onComplete()
    }

    // A file of the same name already restored is kept; the new copy gets a number.
    private fun freeTarget(folder: File, name: String): File {
        var target = File(folder, name)
        val dot = name.lastIndexOf('.')
        val base = if (dot > 0) name.substring(0, dot) else name
        val ext = if (dot > 0) name.substring(dot) else ""
        var i = 1
        while (target.exists()) {
            target = File(folder, "$base($i)$ext")
            i++
        }
        return target
    }
}
