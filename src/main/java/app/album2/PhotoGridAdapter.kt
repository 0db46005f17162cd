/*
 * Shows a list of PhotoModel entries as grid cards with a date, a formatted size, a thumbnail and
 * a check mark, and uses each model's isCheck flag as the selection state. Tapping an unlocked
 * card flips that flag, then recounts isAllSelected through updateSelectionState, then notifies
 * the listener. selectAll and clearSelection change every flag at once and redraw the whole list.
 * For non-premium users, cards at or past RemoteConfigUtils.itemLimit are drawn blurred and
 * locked, and their taps go to the activity instead of changing the selection. Selection lives in
 * the shared PhotoModel objects, so any holder of listPhoto sees the same flags.
 */
package app.album2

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
import com.elrelin.filerecovery.recoveryphoto.PhotosActivity
import com.elrelin.filerecovery.recoveryphoto.model.PhotoModel

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * listPhoto is held by reference, so outside changes to it need a notify call before the grid
 * shows them.
 */
class PhotoGridAdapter(
    var activity: PhotosActivity,
    var listPhoto: ArrayList<PhotoModel>,
    private val adapterListener: PhotoAdapterListener
) : RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder>() {

    /**
     * A new SimpleDateFormat is built from this pattern on every bind.
     */
    private val datePattern = "dd/MM/yyyy"
    /**
     * Written only by the selection methods below; refreshSelectAllState returns it.
     */
    private var isAllSelected = false

    /**
     * onSelectionChanged follows each tap toggle, onSelectAllChanged follows each recount, and
     * onItemLongClick fires for locked and open cards alike.
     */
    interface PhotoAdapterListener {
        fun onItemLongClick()
        fun onSelectionChanged() // Cập nhật khi chọn/bỏ chọn
        fun onSelectAllChanged()
    }

    /**
     * Builds a new list in grid order holding the same objects as listPhoto; the list is empty
     * when nothing is checked.
     */
    fun getSelectedPhotos(): ArrayList<PhotoModel> {
        val selected = ArrayList<PhotoModel>()
        for (i in listPhoto.indices) {
            if (listPhoto[i].isCheck) {
                selected.add(listPhoto[i])
            }
        }
        return selected
    }

    /**
     * Clears the flags without notifying the adapter or touching isAllSelected, so visible check
     * marks stay until the caller triggers a rebind.
     */
    fun uncheckAllPhotos() {
        for (i in listPhoto.indices) {
            if (listPhoto[i].isCheck) {
                listPhoto[i].isCheck = false
            }
        }
    }

    /**
     * Redraws every row but does not call the listener, so the caller must refresh its own UI.
     */
    fun selectAll() {
        isAllSelected = true
        listPhoto.forEach { it.isCheck = true }
        notifyDataSetChanged()
    }

    /**
     * Does not call the listener either, like selectAll.
     */
    fun clearSelection() {
        isAllSelected = false
        listPhoto.forEach { it.isCheck = false }
        notifyDataSetChanged()
    }

    // Method để cập nhật trạng thái chọn tất cả
    fun updateSelectionState() {
        // Đếm số ảnh đã chọn
        var selectedCount = 0
        // For example, 3 of 5 checked gives a count of 3, which does not match the size, so
        // isAllSelected becomes false.
        for (i in listPhoto.indices) {
            if (listPhoto[i].isCheck) {
                selectedCount++
            }
        }

        // Cập nhật trạng thái
        if (selectedCount == listPhoto.size) {
            // An empty list also lands here because 0 equals a size of 0.
            isAllSelected = true
            // Thông báo cho activity cập nhật UI
            adapterListener.onSelectAllChanged()
        } else {
            isAllSelected = false
            // Thông báo cho activity cập nhật UI
            adapterListener.onSelectAllChanged()
        }
    }

    /**
     * Recomputes isAllSelected and returns it without calling the listener; unlike
     * updateSelectionState, an empty list yields false.
     */
    fun refreshSelectAllState(): Boolean {
        if (listPhoto.isEmpty()) {
            isAllSelected = false
            return false
        }
        
        var checkedCount = 0
        for (i in listPhoto) {
            if (i.isCheck) {
                checkedCount += 1
            }
        }
        
        if (checkedCount == listPhoto.size) {
            isAllSelected = true
        } else {
            isAllSelected = false
        }
        
        return isAllSelected
    }

    class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvDate: TextView = itemView.findViewById(R.id.tv_date)
        var tvSize: TextView = itemView.findViewById(R.id.tv_size)
        var ivImage: ImageView = itemView.findViewById(R.id.iv_image)
        var ivCheck: ImageView = itemView.findViewById(R.id.isChecked)
        var albumCard: CardView = itemView.findViewById(R.id.album_card)
        var ivLock: ImageView = itemView.findViewById(R.id.ivLock)
        var ivBlur: ImageView = itemView.findViewById(R.id.iv_blur)
        var layoutInfo: LinearLayout = itemView.findViewById(R.id.layoutInfo)
    }

    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(myViewHolder: PhotoViewHolder, position: Int) {
        val model = listPhoto[position]

        val dateFormat = SimpleDateFormat(datePattern)
        val dateText = dateFormat.format(Date(model.lastModified))
        myViewHolder.tvDate.text = dateText
        myViewHolder.tvSize.text = FileUtils.formatFileSize(model.sizePhoto)

        if (model.isCheck) {
            myViewHolder.ivCheck.visibility = View.VISIBLE
        } else {
            myViewHolder.ivCheck.visibility = View.GONE
        }

        // Items past the limit are shown locked behind a blurred overlay
        if (position > RemoteConfigUtils.itemLimit - 1 && !AdsConfig.isPremium) {
            // The test means position >= itemLimit: with a limit of 20, indices 0 to 19 stay open
            // and 20 onward are locked unless AdsConfig.isPremium is set. The real photo still
            // loads into ivImage. A failed load shows ic_error, and the catch only logs exceptions
            // thrown while the request is built.
            try {
                Glide.with(activity)
                    .load("file://" + model.pathPhoto)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(0.5f)
                    .priority(Priority.HIGH)
                    .centerCrop()
                    .error(R.drawable.ic_error)
                    .placeholder(R.drawable.image_placeholder)
                    .into(myViewHolder.ivImage)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                // Loads the fixed overlay drawable into ivBlur, which is made visible below.
                Glide.with(activity)
                    .load(R.drawable.blur_overlay_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .centerCrop()
                    .error(R.drawable.ic_error)
                    .placeholder(R.drawable.image_placeholder)
                    .into(myViewHolder.ivBlur)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Visibility is set in both branches because holders are recycled; otherwise a holder
            // last used for a locked row would keep its lock and blur on an open row.
            myViewHolder.ivLock.visibility = View.VISIBLE
            myViewHolder.ivBlur.visibility = View.VISIBLE
            myViewHolder.layoutInfo.visibility = View.GONE

            // Locked cards never toggle isCheck; a tap asks the activity for storage permission
            // instead.
            myViewHolder.albumCard.setOnClickListener {
                activity.requestStoragePermission()
            }

            myViewHolder.albumCard.setOnLongClickListener {
                adapterListener.onItemLongClick() // Vẫn báo cho activity biết
                true
            }

        } else {
            try {
                Glide.with(activity)
                    .load("file://" + model.pathPhoto)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(0.5f)
                    .priority(Priority.HIGH)
                    .centerCrop()
                    .error(R.drawable.ic_error)
                    .placeholder(R.drawable.image_placeholder)
                    .into(myViewHolder.ivImage)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            myViewHolder.ivLock.visibility = View.GONE
            myViewHolder.ivBlur.visibility = View.GONE
            myViewHolder.layoutInfo.visibility = View.VISIBLE

            // Listeners are replaced on every bind, so each closure captures the model now bound
            // to this holder.
            myViewHolder.albumCard.setOnClickListener {
                // Changes the flag and the check mark in place without notifying the adapter, then
                // recounts so the listener sees the new isAllSelected.
                if (model.isCheck) {
                    myViewHolder.ivCheck.visibility = View.GONE
                    model.isCheck = false
                } else {
                    myViewHolder.ivCheck.visibility = View.VISIBLE
                    model.isCheck = true
                }

                // Cập nhật trạng thái chọn tất cả
                updateSelectionState()

                // Thông báo cho activity cập nhật UI
                adapterListener.onSelectionChanged()
            }

            myViewHolder.albumCard.setOnLongClickListener {
                adapterListener.onItemLongClick() // Vẫn báo cho activity biết
                true
            }
        }
    }

    override fun getItemCount(): Int {
        return listPhoto.size
    }

    /**
     * The view type argument is ignored, so every row uses card_photo, inflated against the parent
     * for its layout params but not attached.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): PhotoViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.card_photo, viewGroup, false)
        return PhotoViewHolder(view)
    }
}
