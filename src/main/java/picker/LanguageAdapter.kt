/*
 * RecyclerView adapter for the language picker. setItems loads the rows and marks the one at the
 * constructor's selected position, onBindViewHolder draws each row's flag, name and radio state,
 * and a tap runs select. select moves the mark, redraws the old and new rows and reports the new
 * position through onSelected. The adapter's selectedPosition and each item's isSelected flag are
 * kept in step by these two paths.
 */
package picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.model.LanguageModel

/**
 * One row per language; tapping a row makes it the only selected one and reports its position.
 * A position of -1 means nothing is selected.
 */
class LanguageAdapter(
    private var selectedPosition: Int,
    private val onSelected: (Int) -> Unit
) : RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {

    private val items = ArrayList<LanguageModel>()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvFlag: TextView = view.findViewById(R.id.tvFlag)
        val tvLanguage: TextView = view.findViewById(R.id.tvLanguage)
        val rbSelected: RadioButton = view.findViewById(R.id.rbSelected)
    }

    fun setItems(languages: List<LanguageModel>) {
        items.clear()
        items.addAll(languages)
        // Rows are marked from selectedPosition, so a position given before the list arrives still
        // selects its row; with -1 no row is marked.
        items.forEachIndexed { index, item -> item.isSelected = index == selectedPosition }
        notifyDataSetChanged()
    }

    /**
     * Null when selectedPosition is -1 or past the end of the current list.
     */
    fun getSelectedItem(): LanguageModel? = items.getOrNull(selectedPosition)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.tvFlag.text = item.flagIcon
        holder.tvLanguage.text = item.displayLanguage
        holder.rbSelected.isChecked = item.isSelected
        // The position is read when the tap happens, not at bind time, so a row that has moved
        // since it was bound still reports where it is now.
        holder.itemView.setOnClickListener { select(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = items.size

    private fun select(position: Int) {
        // NO_POSITION comes when the row was removed, or the data changed and the holder is not
        // yet rebound; the tap is then ignored.
        if (position == RecyclerView.NO_POSITION) return
        val old = selectedPosition
        items.getOrNull(old)?.isSelected = false
        items[position].isSelected = true
        selectedPosition = position
        // With no earlier choice (-1) there is no old row to redraw; tapping the row that is
        // already selected redraws it and still calls onSelected.
        if (old >= 0) notifyItemChanged(old)
        notifyItemChanged(position)
        onSelected(position)
    }
}
