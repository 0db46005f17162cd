/*
 * Shows a selectable list of audio files. A tap on a card flips that AudioModel's isCheck flag and
 * its check icon, then recounts the checked items and tells the listener. Selection is stored in
 * the AudioModel objects themselves, not in the adapter. So it survives rebinding, and whoever
 * holds the same list sees it too. The allSelected flag is rewritten by selectAll, clearSelection,
 * isAllSelected and updateSelectAllState. Callers read the results through getSelectedAudios and
 * isAllSelected.
 */
package app.recovery.audio

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.util.FileUtils
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.recoveryaudio.model.AudioModel

class AudioAdapter(
    var context: Context,
    var audios: ArrayList<AudioModel>,
    private val listener: AudioAdapterListener
) : RecyclerView.Adapter<AudioAdapter.AudioViewHolder>() {
    /**
     * Cached result of the last select-all check; it is only read back as the return value of
     * isAllSelected.
     */
    private var allSelected = false
    override fun onBindViewHolder(myViewHolder: AudioViewHolder, position: Int) {
        val audio = audios[position]
        myViewHolder.title.text = FileUtils.getFileName(audio.path)
        if (audio.isCheck) {
            myViewHolder.checkIcon.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the title does not shift when
            // the check state changes.
            myViewHolder.checkIcon.visibility = View.INVISIBLE
        }
        // The handler captures the model from this bind and sets the icon directly instead of
        // notifying the adapter, so only this row redraws. The select-all callback fires before
        // onSelectionChanged.
        myViewHolder.card.setOnClickListener { v ->
            if (audio.isCheck) {
                myViewHolder.checkIcon.visibility = View.INVISIBLE
                audio.isCheck = false
                updateSelectAllState()
                listener.onSelectionChanged()
            } else {
                myViewHolder.checkIcon.visibility = View.VISIBLE
                audio.isCheck = true
                updateSelectAllState()
                listener.onSelectionChanged()
            }
        }
        // Returning true consumes the long press, so the card's click listener is not also
        // triggered.
        myViewHolder.card.setOnLongClickListener { v ->
            listener.onItemLongPress()
            true
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): AudioViewHolder {
        val view: View =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_audio, viewGroup, false)
        return AudioViewHolder(view)
    }

    fun clearSelection() {
        allSelected = false
        for (audioModel in audios) {
            audioModel.setCheck(false)
        }
        // notifyDataSetChanged rebinds every visible row, so the icons match the cleared flags.
        notifyDataSetChanged()
    }

    fun getSelectedAudios(): ArrayList<AudioModel> {
        // A new list is built on each call, in adapter order, holding the same model objects as
        // audios.
        val selected: ArrayList<AudioModel> = ArrayList()
        for (i in audios.indices) {
            if (audios.get(i).isCheck()) {
                selected.add(audios.get(i))
            }
        }
        return selected
    }

    /**
     * An empty list counts as all selected, because 0 checked equals size 0. With 2 of 5 checked,
     * it is false.
     */
    fun isAllSelected(): Boolean {
        var selected = 0
        for (audioModel in audios) {
            if (audioModel.isCheck()) {
                selected++
            }
        }
        if (selected == audios.size) {
            allSelected = true
        } else {
            allSelected = false
        }
        return allSelected
    }

    fun selectAll() {
        allSelected = true
        for (audioModel in audios) {
            audioModel.setCheck(true)
        }
        notifyDataSetChanged()
    }

    /**
     * Only the model flags change here: allSelected, the listener and the visible icons stay as
     * they are until the next check or rebind.
     */
    fun uncheckAll() {
        for (i in audios.indices) {
            if (audios.get(i).isCheck()) {
                audios.get(i).setCheck(false)
            }
        }
    }

    /**
     * Fires onSelectAllStateChanged on every change. Going from 5 to 4 of 5 checked clears
     * allSelected.
     */
    fun updateSelectAllState() {
        // The count is redone over the whole list on every tap, so the cost grows with the list
        // size.
        var selectedCount = 0
        for (audioModel in audios) {
            if (audioModel.isCheck()) {
                selectedCount++
            }
        }
        if (selectedCount == audios.size) {
            allSelected = true
            listener.onSelectAllStateChanged()
        } else {
            allSelected = false
            listener.onSelectAllStateChanged()
        }
    }

    override fun getItemCount(): Int {
        return audios.size
    }

    interface AudioAdapterListener {
        fun onItemLongPress()
        fun onSelectionChanged()
        fun onSelectAllStateChanged()
    }

    inner class AudioViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var checkIcon: ImageView = view.findViewById(R.id.isChecked)
        var title: TextView = view.findViewById(R.id.tvTitle)
        /**
         * All three views are looked up once per holder and reused on every bind.
         */
        var card: CardView = view.findViewById(R.id.album_card)
    }
}
