/*
 * Lists document albums as cards, each showing the folder's last path segment with its document
 * count, and a nested one-column list that previews the album's documents. Each bind builds a
 * fresh AlbumPreviewAdapter for the card and passes the album's position, so a preview tap opens
 * that album. A tap on the card itself goes to the OnItemClickListener given at construction.
 */
package document.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.recoverydocument.model.AlbumDocument

class AlbumsDocumentAdapter(
    var context: Context,
    private val albumDocuments: ArrayList<AlbumDocument>,
    private val mOnClickItemListener: OnItemClickListener
) :
    RecyclerView.Adapter<AlbumsDocumentAdapter.AlbumViewHolder>() {

    class AlbumViewHolder(view: View, private val onClickItemListener: OnItemClickListener) :
        RecyclerView.ViewHolder(view), View.OnClickListener {
        var recyclerView: RecyclerView = itemView.findViewById(R.id.recycler_list_document)
        var folderName: TextView = itemView.findViewById(R.id.tvFolder)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // adapterPosition is the item's current position after pending updates, and is
            // RecyclerView.NO_POSITION (-1) when the view is no longer bound to an item.
            onClickItemListener.onItemClick(adapterPosition)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(myViewHolder: AlbumViewHolder, position: Int) {
        // The label is the text after the last "/" plus the count in brackets; e.g.
        // "/storage/Docs" with 4 files gives "Docs(4)", and a folder string with no "/" gives an
        // empty name before the count.
        myViewHolder.folderName.text =
            albumDocuments[position].strFolder?.substringAfterLast("/", "") + "(" + albumDocuments[position].listDocument?.size + ")"
        myViewHolder.folderName.isSelected = true
        // With a null listDocument no preview adapter is made, and the nested list is left with
        // none.
        val documentAdapter = albumDocuments[position].listDocument?.let {
            AlbumPreviewAdapter(
                context,
                it, position
            )
        }
        // One span, vertical: previews stack in a single column.
        val mLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        myViewHolder.recyclerView.layoutManager = mLayoutManager
        myViewHolder.recyclerView.adapter = documentAdapter

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): AlbumViewHolder = AlbumViewHolder(
        LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.card_document, viewGroup, false), mOnClickItemListener
    )

    override fun getItemCount(): Int {
        return albumDocuments.size
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
        fun onItemLongClick()
    }
}
