/*
 * Shows documents as selectable cards with a file-name title, a type icon and a check mark,
 * keeping each item's selection in its model's isCheck flag. A tap flips that flag and the check
 * icon in place, then recomputes the cached all-selected state and notifies the
 * DocumentSelectionListener; a long press is passed to the listener and consumed. selectAll and
 * deselectAll set every flag and redraw the whole list without calling the listener, while
 * getSelectedDocuments and isAllSelected read the flags back.
 */
package document.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.recoverydocument.model.DocumentModel
import app.util.FileUtil
import app.util.FileUtils

class DocumentAdapter(
    context: Context,
    listDocument: ArrayList<DocumentModel>,
    adapterListener: DocumentAdapter.DocumentSelectionListener
) :
    RecyclerView.Adapter<DocumentAdapter.DocumentViewHolder>() {
    var context: Context
    var documents: ArrayList<DocumentModel>
    /**
     * Cached result of the last all-selected check; rewritten by selectAll, deselectAll,
     * isAllSelected and updateSelectAllState.
     */
    private var allSelected: Boolean
    private val listener: DocumentSelectionListener
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): DocumentViewHolder = DocumentViewHolder(
        LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_document, viewGroup, false)
    )

    override fun getItemCount(): Int {
        return documents.size
    }

    fun selectAll() {
        allSelected = true
        for (myModel in documents) {
            myModel.isCheck = true
        }
        notifyDataSetChanged()
    }

    fun deselectAll() {
        allSelected = false
        for (myModel in documents) {
            myModel.isCheck = false
        }
        notifyDataSetChanged()
    }

    /**
     * Returns a new list in display order holding the same model objects, so changing a returned
     * item's isCheck changes this adapter's state too.
     */
    fun getSelectedDocuments(): ArrayList<DocumentModel> {
        val items = ArrayList<DocumentModel>()
        for (i in documents.indices) {
            if (documents[i].isCheck) {
                items.add(documents[i])
            }
        }
        return items
    }

    override fun onBindViewHolder(myViewHolder: DocumentViewHolder, position: Int) {
        val myListData = documents[position]
        myViewHolder.title.text = FileUtils.getFileName(myListData.path)
        if (myListData.isCheck) {
            myViewHolder.checkIcon.visibility = View.VISIBLE
        } else {
            myViewHolder.checkIcon.visibility = View.INVISIBLE
        }
        myViewHolder.thumbnail.setImageResource(FileUtil.getFileIcon(myListData.path))
        // The click lambda captures this position's model and holder; rebinding the holder
        // replaces both listeners.
        myViewHolder.card.setOnClickListener { onItemClicked(myListData, myViewHolder) }
        myViewHolder.card.setOnLongClickListener { onItemLongClicked() }
    }

    /**
     * Updates only this holder's icon instead of calling notify, then on either branch fires
     * onSelectAllStateChanged before onSelectionChanged.
     */
    private fun onItemClicked(documentModel: DocumentModel, myViewHolder: DocumentViewHolder) {
        if (documentModel.isCheck) {
            myViewHolder.checkIcon.visibility = View.INVISIBLE

            documentModel.isCheck = false
            updateSelectAllState()
            listener.onSelectionChanged()
        } else {
            myViewHolder.checkIcon.visibility = View.VISIBLE

            documentModel.isCheck = true
            updateSelectAllState()
            listener.onSelectionChanged()
        }
    }

    private fun onItemLongClicked(): Boolean {
        listener.onLongClick()
        // Returning true consumes the long press, so the card's click listener does not also fire.
        return true
    }

    inner class DocumentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var title: TextView
        var checkIcon: ImageView
        var card: CardView
        var thumbnail: AppCompatImageView

        init {
            title = itemView.findViewById(R.id.tvTitle)
            checkIcon = itemView.findViewById(R.id.isChecked)
            card = itemView.findViewById(R.id.album_card)
            thumbnail = itemView.findViewById(R.id.iv_image)
        }
    }

    /**
     * True only with every document checked. An empty list counts as all selected.
     */
    val isAllSelected: Boolean
        get() {
            // Counts checked items and compares the count with the size, e.g. 2 of 3 checked gives
            // false; the result is also stored in allSelected.
            var count = 0
            for (myModel in documents) {
                if (myModel.isCheck) {
                    count++
                }
            }
            if (count == documents.size) {
                allSelected = true
            } else {
                allSelected = false
            }
            return allSelected
        }

    /**
     * Clears flags only: it neither redraws rows nor updates allSelected or the listener, so the
     * caller has to refresh those.
     */
    fun clearSelection() {
        for (i in documents.indices) {
            if (documents[i].isCheck) {
                documents[i].isCheck = false
            }
        }
    }

    /**
     * The listener fires on every change, partial ones included; an empty list counts as all.
     */
    public fun updateSelectAllState() {
        // E.g. 3 of 3 checked sets allSelected to true and 1 of 3 sets it to false.
        var count = 0
        for (model in documents) {
            if (model.isCheck) {
                count++
            }
        }
        if (count == documents.size) {
            allSelected = true
            listener.onSelectAllStateChanged()
        } else {
            allSelected = false
            listener.onSelectAllStateChanged()
        }
    }

    interface DocumentSelectionListener {
        fun onLongClick()
        fun onSelectionChanged()

        fun onSelectAllStateChanged()
    }

    /**
     * Runs after the property declarations above and assigns the fields that have no initializer;
     * documents keeps the caller's list rather than copying it.
     */
    init {
        allSelected = false
        documents = listDocument
        this.context = context
        this.listener = adapterListener
    }
}
