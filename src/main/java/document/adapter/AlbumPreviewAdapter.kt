/*
 * Shows up to three documents of one album as a small preview list inside an album card, each row
 * with its file name and a type icon chosen from the path. Tapping any preview card starts
 * DocumentActivity with the album's position (given at construction) under the "value" extra, so
 * the whole album opens rather than the tapped file.
 */
package document.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.recoverydocument.DocumentActivity
import com.elrelin.filerecovery.recoverydocument.model.DocumentModel
import app.util.FileUtil
import app.util.FileUtils
import kotlin.math.min

class AlbumPreviewAdapter(mContext: Context, private val itemsList: ArrayList<DocumentModel>, private val position: Int) :
    RecyclerView.Adapter<AlbumPreviewAdapter.AlbumPreviewViewHolder>() {
    private var context: Context = mContext

    // Preview shows at most three documents of the album
    var count: Int = min(itemsList.size, 3)

    class AlbumPreviewViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var card: CardView = itemView.findViewById(R.id.album_card_audio)
        var name: TextView = itemView.findViewById(R.id.tv_name)
        var thumbnail: AppCompatImageView = itemView.findViewById(R.id.imgDocument)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): AlbumPreviewViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_document_album, null)
        return AlbumPreviewViewHolder(view)
    }

    override fun onBindViewHolder(singleItemRowHolder: AlbumPreviewViewHolder, i: Int) {
        val path = itemsList[i].path
        singleItemRowHolder.name.text = FileUtils.getFileName(path)
        singleItemRowHolder.thumbnail.setImageResource(FileUtil.getFileIcon(path))
        singleItemRowHolder.card.setOnClickListener { openDocumentActivity() }
    }

    override fun getItemCount(): Int {
        return count
    }

    private fun openDocumentActivity() {
        val intent = Intent(context, DocumentActivity::class.java)
        // Sends the album position, not the row index: every preview row of album 4 sends 4.
        intent.putExtra("value", position)
        context.startActivity(intent)
    }
}
