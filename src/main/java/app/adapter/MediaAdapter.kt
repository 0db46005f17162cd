/*
 * Lists recovered media as thumbnail tiles and opens a preview screen on tap. Callers replace the
 * whole list through submitItems. Each bind and each click checks FileUtil.isImage on the path:
 * images go to ImagePreviewActivity and everything else to VideoPreviewActivity, with the path
 * under KEY_PATH.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.FileUtil
import com.bumptech.glide.Glide
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.activity.ImagePreviewActivity
import com.elrelin.filerecovery.activity.VideoPreviewActivity
import com.elrelin.filerecovery.model.FileType
import com.elrelin.filerecovery.model.RecoveredMedia

class MediaAdapter : RecyclerView.Adapter<MediaAdapter.MediaViewHolder>() {

    companion object {
        /**
         * Intent extra keys shared with the preview screens; VoiceAdapter reuses KEY_PATH and
         * KEY_TYPE as well.
         */
        const val KEY_PATH = "path"
        const val KEY_VALUE = "value"
        const val KEY_TYPE = "type"
    }

    var items: List<RecoveredMedia> = emptyList()


    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        val media = items[position]
        // Both branches set visibility explicitly because holders are recycled, so a tile reused
        // from a video would otherwise keep its play icon and duration.
        if (FileUtil.isImage(media.path)) {
            holder.playIcon.visibility = View.GONE
            holder.duration.visibility = View.GONE
        } else {
            holder.playIcon.visibility = View.VISIBLE
            holder.duration.visibility = View.VISIBLE
            holder.duration.text = media.duration
        }
        // Glide loads and decodes the thumbnail from the path off the main thread and cancels the
        // earlier request when this view is reused.
        Glide.with(holder.itemView.context)
                .load(media.path)
                .into(holder.thumbnail)
        holder.size.text = media.size
        holder.date.text = media.date
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return MediaViewHolder(inflater.inflate(R.layout.media_item, parent, false))
    }

    inner class MediaViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        /**
         * The listener is registered before the view fields below are assigned; that order works
         * because onClick can only run after construction has finished.
         */
        init {
            view.setOnClickListener(this)
        }

        var playIcon: ImageView = view.findViewById(R.id.play_item)
        var duration: TextView = view.findViewById(R.id.tv_time)
        var thumbnail: ImageView = view.findViewById(R.id.image)
        var date: TextView = view.findViewById(R.id.tv_date)
        var size: TextView = view.findViewById(R.id.tv_size)
        override fun onClick(v: View) {
            if (items.isNotEmpty()) {
                val count = items.size
                val itemPos = adapterPosition
                // Rejects NO_POSITION (-1) and positions left stale by a list swap: with 3 items,
                // a tap reported at position 5 is ignored.
                if (itemPos in 0 until count) {
                    val recoveredMedia = items[itemPos]
                    if (FileUtil.isImage(recoveredMedia.path)) {
                        val intent = Intent(itemView.context, ImagePreviewActivity::class.java)
                        intent.putExtra(KEY_PATH, recoveredMedia.path)
                        itemView.context.startActivity(intent)
                    } else {
                        val intent = Intent(itemView.context, VideoPreviewActivity::class.java)
                        intent.putExtra(KEY_PATH, recoveredMedia.path)
                        // Every non-image item is labelled FileType.VIDEO here, while VoiceAdapter
                        // sends FileType.AUDIO to the same activity.
                        intent.putExtra(KEY_TYPE, FileType.VIDEO.type)
                        itemView.context.startActivity(intent)
                    }
                }
            }
        }
    }

    fun submitItems(data: List<RecoveredMedia>) {
        // Keeps the given list reference without copying it, then notifyDataSetChanged rebinds
        // every row with no item animations.
        items = data
        notifyDataSetChanged()

    }
}
