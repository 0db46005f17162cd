/*
 * Shows a preview strip for one section of photos. The list is sorted largest first when the
 * adapter is built, and at most four thumbnails are shown. When more photos exist, the fourth cell
 * gets a cover and a count of the rest. Tapping any thumbnail opens PhotosActivity with the
 * section value as an extra.
 */
package app.album2

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy

import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.model.SquareImageView
import com.elrelin.filerecovery.recoveryphoto.PhotosActivity
import com.elrelin.filerecovery.recoveryphoto.model.PhotoModel

import java.util.ArrayList
import java.util.Comparator

class PhotoSectionAdapter(
    private var context: Context,
    private val itemList: ArrayList<PhotoModel>,
    private var sectionValue: Int
) : RecyclerView.Adapter<PhotoSectionAdapter.SingleItemViewHolder>() {

    /**
     * This is the row count reported to RecyclerView; it is capped at 4, so only positions 0 to 3
     * are ever bound.
     */
    var visibleCount = 0

    class SingleItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var ivImage: SquareImageView = view.findViewById(R.id.ivImage)
        var viewCover: View = view.findViewById(R.id.view_cover)
        var tvSize: TextView = view.findViewById(R.id.tv_size)
    }

    init {
        // Sorts the caller's list in place, so its owner also sees the new order; for example,
        // sizes 2, 9, 5 become 9, 5, 2.
        if (itemList.size > 1) {
            itemList.sortWith(DescendingSizeComparator())
        }
        visibleCount = Math.min(itemList.size, 4)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(singleItemRowHolder: SingleItemViewHolder, position: Int) {
        val model = itemList[position]
        try {
            Glide.with(context)
                .load("file://" + model.pathPhoto)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .centerCrop()
                .error(R.drawable.ic_error)
                .into(singleItemRowHolder.ivImage)
        } catch (e: Exception) {
            // If the Glide request cannot be started, a toast shows the exception message.
            Toast.makeText(context, "Exception: " + e.message, Toast.LENGTH_SHORT)
                .show()
        }
        // Only the fourth cell gets the cover, and only when photos remain beyond it. For example,
        // 10 photos give three plain cells and a fourth labelled 7+, because the covered cell
        // counts toward the remainder.
        if (position == 3 && itemList.size > 4) {
            singleItemRowHolder.viewCover.visibility = View.VISIBLE
            singleItemRowHolder.tvSize.visibility = View.VISIBLE
        } else {
            singleItemRowHolder.viewCover.visibility = View.GONE
            singleItemRowHolder.tvSize.visibility = View.GONE
        }
        // The text is set on every cell but is visible only where the branch above showed it.
        singleItemRowHolder.tvSize.text = "${itemList.size - 3}+"
        singleItemRowHolder.ivImage.setOnClickListener {
            val intent = Intent(context, PhotosActivity::class.java)
            intent.putExtra("value", sectionValue)
            context.startActivity(intent)
        }
    }

    /**
     * Inflates item_image with no parent, so the XML root's layout params are not resolved against
     * the RecyclerView.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_image, null)
        return SingleItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return visibleCount
    }

    /**
     * Casts both arguments to PhotoModel whatever T is, and compares o2 to o1 to get descending
     * sizePhoto order; equal sizes compare as 0.
     */
    private class DescendingSizeComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return (o2 as PhotoModel).sizePhoto.compareTo((o1 as PhotoModel).sizePhoto)
        }
    }
}
