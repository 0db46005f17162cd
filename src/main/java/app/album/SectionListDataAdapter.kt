/*
 * Shows a short preview of a video group. The constructor sorts the given list largest first and
 * caps the row at four tiles, and each tile loads its video frame through Glide. When more than
 * four videos exist, the fourth tile gets an overlay counting the rest. Tapping any tile starts
 * VideoActivity with the position passed in at construction.
 */
package app.album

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
import com.elrelin.filerecovery.recoveryvideo.VideoActivity
import com.elrelin.filerecovery.recoveryvideo.model.VideoModel
import kotlin.math.min

class SectionListDataAdapter(mContext: Context, private val items: ArrayList<VideoModel>, private var selectedPosition: Int) :
    RecyclerView.Adapter<SectionListDataAdapter.SingleItemRowHolder>() {
    private val context: Context
    var displayCount = 0

    init {
        context = mContext
        // Sort videos by size descending for the section list
        if (items.size > 1) {
            // Sorts the caller's own ArrayList in place, so the caller sees the new order too;
            // lists of zero or one item are left alone.
            items.sortWith(SizeDescendingComparator())
        }
        // Caps the tiles at four: 10 videos give 4 tiles, 2 videos give 2.
        displayCount = min(items.size, 4)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(singleItemRowHolder: SingleItemRowHolder, position: Int) {
        val singleItem = items[position]
        try {
            Glide.with(context).load("file://" + singleItem.pathVideo).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).centerCrop().error(R.drawable.ic_error).into(singleItemRowHolder.imageView)
        } catch (e: Exception) {
            Toast.makeText(context, "Exception: " + e.message, Toast.LENGTH_SHORT).show()
        }
        // Only index 3 gets the overlay, and only when some videos are hidden: with 7 videos tile
        // 3 is covered, with exactly 4 it is not.
        if (position == 3 && items.size > 4) {
            singleItemRowHolder.coverView.visibility = View.VISIBLE
            singleItemRowHolder.sizeText.visibility = View.VISIBLE
        } else {
            singleItemRowHolder.coverView.visibility = View.GONE
            singleItemRowHolder.sizeText.visibility = View.GONE
        }
        // The count includes the covered tile itself: 7 videos give "4+", the covered fourth plus
        // three unshown ones. It is set on every tile but seen only where the overlay is visible.
        singleItemRowHolder.sizeText.text = "${items.size - 3}+"
        singleItemRowHolder.imageView.setOnClickListener { openVideo(it) }
    }

    fun openVideo(view: View?) {
        val intent = Intent(context, VideoActivity::class.java)
        // Every tile sends the same selectedPosition, not the index that was tapped.
        intent.putExtra("value", selectedPosition)
        context.startActivity(intent)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_image_video, null)
        return SingleItemRowHolder(view)
    }

    override fun getItemCount(): Int {
        return displayCount
    }

    class SingleItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        var coverView: View
        var imageView: SquareImageView
        var sizeText: TextView

        init {
            imageView = view.findViewById(R.id.ivImage)
            sizeText = view.findViewById(R.id.tv_size)
            coverView = view.findViewById(R.id.view_cover)
        }
    }

    companion object {
        private class SizeDescendingComparator : Comparator<VideoModel> {
            override fun compare(o1: VideoModel, o2: VideoModel): Int {
                return compareValues(o2.sizeVideo, o1.sizeVideo)
            }
        }
    }
}
