/*
 * Classifies files by extension against fixed lists, picks an icon, reads media duration and
 * converts dp to pixels. openFile, shareFile and shareImage all build their intent through
 * intentFor. intentFor turns the file into a FileProvider content URI and grants read permission,
 * so the receiving app can read the file without storage access.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.elrelin.filerecovery.R
import java.io.File
import java.util.Locale
import kotlin.math.roundToInt

/**
 * File kinds by extension, media duration, and opening or sharing a file through the app's FileProvider.
 */
object FileUtil {
    private val imageExtensions = listOf("jpg", "jpeg", "png", "gif")
    private val videoExtensions = listOf("3gp", "mp4", "mkv", "flv")
    private val audioExtensions = listOf("mp3", "wav", "ogg", "m4a", "flac", "amr", "aac")
    private val documentExtensions = listOf("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt")

    /**
     * Returns the lower-cased text after the last dot, or an empty string when there is no dot.
     * For example, "/a/Clip.MP4" gives "mp4" and "/a/b.tar.gz" gives "gz"; an empty result matches
     * no list.
     */
    private fun extensionOf(path: String): String = path.substringAfterLast('.', "").lowercase(Locale.ROOT)

    @JvmStatic
    fun isImage(path: String): Boolean = extensionOf(path) in imageExtensions

    @JvmStatic
    fun isVideo(path: String): Boolean = extensionOf(path) in videoExtensions

    @JvmStatic
    fun isAudio(path: String): Boolean = extensionOf(path) in audioExtensions

    @JvmStatic
    fun isDocument(path: String): Boolean = extensionOf(path) in documentExtensions

    @JvmStatic
    fun hasDocumentExtension(path: String): Boolean = isDocument(path)

    /**
     * Extensions outside these pairs, txt included, get the generic document icon.
     */
    @JvmStatic
    fun getFileIcon(path: String): Int = when (extensionOf(path)) {
        "pdf" -> R.drawable.ic_pdf
        "doc", "docx" -> R.drawable.ic_word
        "xls", "xlsx" -> R.drawable.ic_excel
        "ppt", "pptx" -> R.drawable.ic_ppt
        else -> R.drawable.ic_document
    }

    /**
     * The duration as mm:ss, or 00:00 when the file has none that can be read.
     */
    @JvmStatic
    fun getMediaDuration(file: File): String {
        val retriever = MediaMetadataRetriever()
        val millis = try {
            retriever.setDataSource(file.path)
            // A missing or non-numeric duration counts as 0, and release runs in finally whichever
            // way this ends.
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        } finally {
            retriever.release()
        }
        // Leftover milliseconds are dropped and minutes are not capped at 59, so 3725400 ms gives
        // 3725 s and "62:05".
        val seconds = millis / 1000
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    /**
     * For example, 3 dp at density 2.625 is 7.875, which rounds to 8.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    private fun mimeTypeOf(path: String): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionOf(path)) ?: "*/*"

    private fun intentFor(context: Context, action: String, file: File): Intent {
        // The authority must match the FileProvider declared for the app, and the file must lie
        // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        return Intent(action).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).apply {
            if (action == Intent.ACTION_SEND) {
                type = mimeTypeOf(file.path)
                putExtra(Intent.EXTRA_STREAM, uri)
            } else {
                setDataAndType(uri, mimeTypeOf(file.path))
            }
        }
    }

    @JvmStatic
    fun openFile(context: Context, file: File) {
        // NEW_TASK lets a non-activity context start the chooser.
        context.startActivity(Intent.createChooser(intentFor(context, Intent.ACTION_VIEW, file), file.name)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    @JvmStatic
    fun shareFile(context: Context, path: String, title: String) {
        context.startActivity(Intent.createChooser(intentFor(context, Intent.ACTION_SEND, File(path)), title)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Started for a result, so the screen hears when the user comes back from sharing.
     */
    @JvmStatic
    fun shareImage(path: String, context: Context, requestCode: Int) {
        (context as Activity).startActivityForResult(
            Intent.createChooser(intentFor(context, Intent.ACTION_SEND, File(path)), "share"), requestCode)
    }
}
