/*
 * Shows files as rows with their name and last-modified time, and on tap hands the tapped file to
 * any installed app that can view it. Binding reads files by position. A tap maps the row's
 * current position back into files, wraps that file in a FileProvider content URI, and starts an
 * ACTION_VIEW intent that grants read access.
 */
package app.adapter

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.elrelin.filerecovery.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DocumentAdapter(
    var context: Context,
    var files: List<File>
) : RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder>() {

    inner class DocumentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var nameView: TextView
        var dateView: TextView
        private var thumbnail: ImageView

        init {
            nameView = view.findViewById(R.id.name)
            dateView = view.findViewById(R.id.date)
            thumbnail = view.findViewById(R.id.document_image)
            view.setOnClickListener { openFile(this@DocumentAdapter, this@DocumentViewHolder, it) }
        }

        private fun openFile(
            adapter: DocumentAdapter,
            viewHolder: DocumentViewHolder,
            view: View
        ) {
            // adapterPosition is -1 (NO_POSITION) while the row is being removed or rebound, so
            // such a tap is ignored.
            if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) return
            // Uses the holder's current position rather than the one it was bound at, so a shifted
            // list still opens the row the user sees.
            val file = files[viewHolder.adapterPosition]
            // The authority is the package name plus ".provider" and must match a FileProvider
            // declared in the manifest; a file outside that provider's configured paths makes this
            // call throw.
            val uri = FileProvider.getUriForFile(
                adapter.context, this@DocumentAdapter.context.packageName + ".provider", file
            )
            val mimeType = context.contentResolver.getType(uri)

            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.setDataAndType(uri, mimeType)
            // Without this flag the receiving app could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                // If no app handles the MIME type, the exception is only logged and the tap does
                // nothing visible.
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentViewHolder {
        return DocumentViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.document_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) {
        val file = files[position]
        // Day/month/year with 12-hour time and an AM/PM marker; a file that no longer exists
        // reports lastModified 0, which shows as the epoch in the device's time zone.
        val sdf = SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault())
        val framedDate = sdf.format(Date(file.lastModified()))

        holder.dateView.text = framedDate
        holder.nameView.text = file.name

    }

    override fun getItemCount(): Int {
        return files.size
    }

}
