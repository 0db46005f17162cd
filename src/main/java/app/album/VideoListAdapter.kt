/*
 * Binds video cards that show the modified date, duration, size and a check mark, and keeps
 * multi-selection in each VideoModel's isCheck flag, with allSelected as a cached summary of those
 * flags. Cards at or past RemoteConfigUtils.itemLimit are shown locked under a blur unless
 * AdsConfig.isPremium is true, and tapping them calls activity.requestRestore() instead of
 * selecting. Tapping an open card flips its flag, recounts through updateSelectAllState and then
 * tells the listener; a long press on any card goes to onLongPress. The bulk methods rewrite every
 * flag in place.
 */
package app.album

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.util.FileUtils
import app.util.RemoteConfigUtils
import com.lanbenix.adsmodule.AdsConfig
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.recoveryvideo.VideoActivity
import com.elrelin.filerecovery.recoveryvideo.model.VideoModel
import java.text.SimpleDateFormat
import java.util.Date

class VideoListAdapter(
    var activity: VideoActivity,
    var videos: ArrayList<VideoModel>,
    private val listener: VideoItemListener
) : RecyclerView.Adapter<VideoListAdapter.VideoViewHolder>() {

    private val dateFormat = "dd/MM/yyyy"
    /**
     * Cached result of the last full count; clearSelection and selectAll set it directly, while
     * isAllSelected and updateSelectAllState recount.
     */
    private var allSelected = false

    // Function to unselect all videos and refresh the list
    fun clearSelection() {
        allSelected = false
        videos.forEach { it.isCheck = false }
        // Rebinds every row so each check icon matches its new flag.
        notifyDataSetChanged()
    }

    // Function to select all videos
    fun selectAll() {
        allSelected = true
        videos.forEach { it.isCheck = true }
        notifyDataSetChanged()
    }

    // Function to deselect all videos using index loop
    fun deselectAll() {
        // Only the flags change here: allSelected, the listener and the shown check icons stay as
        // they were until something rebinds or recounts.
        for (i in videos.indices) {
            if (videos[i].isCheck) {
                videos[i].isCheck = false
            }
        }
    }

    /**
     * An empty list is never "all selected". A partial selection is not all selected.
     */
    fun isAllSelected(): Boolean {
        if (videos.isEmpty()) {
            allSelected = false
            return false
        }

        // Every flag must be set: 3 of 3 gives true, 2 of 3 gives false.
        var selectedCount = 0
        videos.forEach { if (it.isCheck) selectedCount++ }

        if (selectedCount == videos.size) {
            allSelected = true
        } else {
            allSelected = false
        }
        return allSelected
    }

    fun getSelectedVideos(): ArrayList<VideoModel> {
        // Returns a new list holding the same model objects in adapter order, so later changes to
        // their isCheck show through it.
        val selectedVideos = ArrayList<VideoModel>()
        for (i in videos.indices) {
            if (videos[i].isCheck) {
                selectedVideos.add(videos[i])
            }
        }
        return selectedVideos
    }

    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(myViewHolder: VideoViewHolder, i: Int) {
        val videoModel = videos[i]

        // Builds a new formatter on each bind and reads lastModified as milliseconds since the
        // epoch.
        myViewHolder.dateText.text = SimpleDateFormat(dateFormat).format(Date(videoModel.lastModified))

        myViewHolder.durationText.text = videoModel.timeDuration
        myViewHolder.sizeText.text = FileUtils.formatFileSize(videoModel.sizeVideo)

        // Set on every bind because a recycled holder may still show the previous item's state.
        if (videoModel.isCheck) {
            myViewHolder.checkIcon.visibility = View.VISIBLE
        } else {
            myViewHolder.checkIcon.visibility = View.GONE
        }

        // Locks positions at or past itemLimit: with a limit of 10, indices 0 to 9 stay open and
        // 10 onward are locked unless AdsConfig.isPremium is true.
        if (i > RemoteConfigUtils.itemLimit - 1 && !AdsConfig.isPremium) {
            // Load thumbnail with blur overlay and lock icon
            try {
                // The real frame still loads beneath the blur image.
                Glide.with(activity)
                    .load("file://" + videoModel.pathVideo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(0.5f)
                    .priority(Priority.HIGH)
                    .centerCrop()
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.ic_error)
                    .into(myViewHolder.thumbnail)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                Glide.with(activity)
                    .load(R.drawable.blur_overlay_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .centerCrop()
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.ic_error)
                    .into(myViewHolder.blurImage)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Both branches set all four visibilities so a holder moved between locked and open
            // positions shows the right layers.
            myViewHolder.lockIcon.visibility = View.VISIBLE
            myViewHolder.blurImage.visibility = View.VISIBLE
            myViewHolder.infoLayout.visibility = View.GONE
            myViewHolder.playIcon.visibility = View.GONE

            // A locked card never toggles selection; its tap only asks the activity to restore.
            myViewHolder.cardView.setOnClickListener {
                activity.requestRestore()

            }

            myViewHolder.cardView.setOnLongClickListener {
                listener.onLongPress()
                true
            }

        } else {
            // Load full image
            try {
                Glide.with(activity)
                    .load("file://" + videoModel.pathVideo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(0.5f)
                    .priority(Priority.HIGH)
                    .centerCrop()
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.ic_error)
                    .into(myViewHolder.thumbnail)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            myViewHolder.lockIcon.visibility = View.GONE
            myViewHolder.blurImage.visibility = View.GONE
            myViewHolder.infoLayout.visibility = View.VISIBLE
            myViewHolder.playIcon.visibility = View.VISIBLE

            // The click lambda keeps the model from this bind and changes the icon directly,
            // without notifying the adapter.
            myViewHolder.cardView.setOnClickListener {
                // Toggle selection
                if (videoModel.isCheck) {
                    // Unselect
                    myViewHolder.checkIcon.visibility = View.GONE
                    videoModel.isCheck = false
                    // The flag is written before the recount so this card counts, and
                    // onSelectAllStateChanged fires before onSelectionChanged.
                    updateSelectAllState()
                    listener.onSelectionChanged()

                } else {
                    // Select
                    myViewHolder.checkIcon.visibility = View.VISIBLE
                    videoModel.isCheck = true
                    updateSelectAllState()
                    listener.onSelectionChanged()
                }
            }
            // Long click handling
            myViewHolder.cardView.setOnLongClickListener {
                listener.onLongPress()
                true
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): VideoViewHolder {
        // Inflating against the parent without attaching lets the card's layout params apply.
        return VideoViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.card_video, viewGroup, false))
    }

    /**
     * The listener hears of every change, so a partial selection clears allSelected too.
     */
    fun updateSelectAllState() {
        var selectedCount = 0
        videos.forEach { if (it.isCheck) selectedCount++ }

        // An empty list counts as all selected here since 0 equals 0, while isAllSelected returns
        // false for it.
        if (selectedCount == videos.size) {
            allSelected = true
            listener.onSelectAllStateChanged()
        } else {
            allSelected = false
            listener.onSelectAllStateChanged()
        }
    }

    override fun getItemCount(): Int = videos.size

    /**
     * Looks up every child view once per holder so binds only set values.
     */
    class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var dateText: TextView = view.findViewById(R.id.tv_date)
        var durationText: TextView = view.findViewById(R.id.tv_duration)
        var sizeText: TextView = view.findViewById(R.id.tv_size)
        var thumbnail: ImageView = view.findViewById(R.id.iv_image)
        var checkIcon: ImageView = view.findViewById(R.id.isChecked)
        var cardView: CardView = view.findViewById(R.id.album_card)
        var lockIcon: ImageView = view.findViewById(R.id.ivLock)
        var playIcon: ImageView = view.findViewById(R.id.ivPlay)
        var blurImage: ImageView = view.findViewById(R.id.iv_blur)
        var infoLayout: LinearLayout = view.findViewById(R.id.layoutInfo)
    }

    // Listener interface for communicating with activity
    interface VideoItemListener {
        /**
         * Called after a tap has flipped one card's flag.
         */
        fun onSelectionChanged()
        fun onSelectAllStateChanged()
        fun onLongPress()
    }

    companion object {
        const val LIMIT = 100
    }
}
