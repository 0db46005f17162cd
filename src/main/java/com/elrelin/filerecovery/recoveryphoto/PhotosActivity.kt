/*
 * Shows one album's photos, taken from MainActivity.photoAlbums at the index in the "value" extra.
 * They appear in a two-column grid, sorted by ascending size and filled one page at a time after a
 * short delay. The activity is the adapter's listener. Long clicks open a select-all or
 * deselect-all dialog, and selection changes recolour the restore button. updateSelectAllState
 * keeps allSelected, the menu icon and the button tint in step. Restoring runs a RestoreTask on
 * the selected photos, but non-premium users who pick more than the remote item limit are sent to
 * a purchase flow instead.
 */
package com.elrelin.filerecovery.recoveryphoto

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import app.adapter.EndlessScrollListener
import app.album2.PhotoGridAdapter
import app.binding.ActivityPhotosBinding
import app.util.RemoteConfigUtils
import com.lanbenix.adsmodule.AdManager
import com.lanbenix.adsmodule.AdsConfig
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.activity.BaseBillingActivity
import com.elrelin.filerecovery.activity.MainActivity
import com.elrelin.filerecovery.activity.RestoreResultActivity
import com.elrelin.filerecovery.model.FileType
import com.elrelin.filerecovery.recoveryphoto.model.PhotoModel
import com.elrelin.filerecovery.views.GridLayoutManagerWrapper
import task.RestoreTask
import helper.AdHelper
import helper.ProPurchaseHelper
import java.util.ArrayList

class PhotosActivity : BaseBillingActivity(), PhotoGridAdapter.PhotoAdapterListener {
    /**
     * Assigned in createContentView; every method that touches views reads it, so
     * createContentView must have run before any of them.
     */
    private lateinit var binding: ActivityPhotosBinding
    var adapter: PhotoGridAdapter? = null
    override fun createContentView(): View {
        binding = ActivityPhotosBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onItemLongClick() {
        // The dialog offers the opposite of the current state; the flag changes only on yes.
        if (!allSelected) {
            showSelectAllDialog(true)
        } else {
            showSelectAllDialog(false)
        }
    }

    override fun onSelectionChanged() {
        if ((adapter?.getSelectedPhotos()?.size ?: 0) > 0) {
            binding.btnRestore.backgroundTintList = ColorStateList.valueOf(selectedColor)
        } else {
            binding.btnRestore.backgroundTintList = ColorStateList.valueOf(unselectedColor)
        }
    }

    override fun onSelectAllChanged() {
        // Requires the adapter to exist, since the !! throws otherwise; setupViews creates it
        // before its first loadPhotosWithDelay, the earliest caller here.
        allSelected = adapter?.refreshSelectAllState()!!
        updateSelectAllState()
    }

    /**
     * Index into MainActivity.photoAlbums; an index past the end leaves allPhotos empty, so the
     * grid stays blank and the title counts 0.
     */
    private var position = 0
    /**
     * allPhotos holds the whole sorted album; shownPhotos is the prefix handed to the adapter,
     * grown one page at a time.
     */
    var allPhotos = ArrayList<PhotoModel>()
    var shownPhotos = ArrayList<PhotoModel>()
    private fun loadPhotosWithDelay() {
        binding.itemProgressBar.visibility = View.VISIBLE
        binding.bottomView.visibility = View.VISIBLE
        // loadedCount is the last index already appended, so the next page starts one past it;
        // start is captured now, not when the delayed append runs.
        val start = if (loadedCount == 0) 0 else loadedCount + 1
        Handler(Looper.getMainLooper()).postDelayed({ appendPhotos(start) }, 500)
        // These run at once, before the delayed page arrives; onSelectionChanged goes last, so its
        // count-based button tint replaces the one updateSelectAllState writes.
        onSelectAllChanged()
        onSelectionChanged()
    }

    private fun loadPhotosFromIntent() {
        position = intent.getIntExtra("value", 0)
        if (MainActivity.photoAlbums.size > position) {
            // clone gives a shallow copy of the album's list, so the sort below reorders only this
            // activity's list.
            allPhotos.addAll(MainActivity.photoAlbums[position].listPhoto!!.clone() as ArrayList<PhotoModel>)
            if (allPhotos.size > 1) {
                allPhotos.sortWith(SizeComparator())
            }
        }
    }

    var restoreTask: RestoreTask? = null
    private fun setupViews(){
        binding.toolbar.title = getString(R.string.photo_recovery)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        binding.gvFolder.recycledViewPool.clear()
        binding.gvFolder.isNestedScrollingEnabled = false
        val gridLayoutManager = GridLayoutManagerWrapper(this, 2)
        binding.gvFolder.layoutManager = gridLayoutManager
        // The adapter is given shownPhotos itself, so appendPhotos only has to add to that list
        // and announce the inserted range.
        adapter = PhotoGridAdapter(this, shownPhotos, this)
        binding.gvFolder.adapter = adapter
        loadPhotosWithDelay()
        binding.gvFolder.addOnScrollListener(object : EndlessScrollListener() {
            override fun onLoadMore() {
                loadPhotosWithDelay()
            }
        })
        binding.btnRestore.setOnClickListener {
            // With nothing selected the user only gets a toast and no task starts.
            if (adapter?.getSelectedPhotos()?.size == 0) {
                Toast.makeText(this, getString(R.string.cannot_restore), Toast.LENGTH_LONG).show()
            } else {
                // Non-premium users above the configured limit are sent to the purchase screen
                if (!AdsConfig.isPremium) {
                    // Example: with an item limit of 5, selecting 6 photos opens the purchase flow
                    // and restores nothing.
                    if (adapter?.getSelectedPhotos()?.size!! > RemoteConfigUtils.itemLimit) {
                        requestStoragePermission()
                        return@setOnClickListener
                    }
                }
                // The listener also receives the selection so it can report how many photos were
                // restored.
                restoreTask = adapter?.getSelectedPhotos()?.let {
                    RestoreTask(
                        this@PhotosActivity,
                        it,
                        RestoreCompleteListener(this@PhotosActivity, adapter?.getSelectedPhotos())
                    )
                }
                restoreTask?.execute()
            }
        }
        // The title counts every photo in the album, not just the pages shown so far.
        binding.toolbar.title = allPhotos.size.toString() + " " + getString(R.string.pictures)
    }

    var allSelected = false
    private var selectAllItem: MenuItem? = null
    private var selectedColor = 0
    private var unselectedColor = 0

    /**
     * Order matters: loadPhotosFromIntent fills allPhotos before setupViews loads the first page,
     * and the colours are resolved first because that load calls onSelectionChanged, which tints
     * the button.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBilling()
        loadPhotosFromIntent()
        selectedColor = ResourcesCompat.getColor(resources, R.color.color_button_selected, null)
        unselectedColor = ResourcesCompat.getColor(resources, R.color.color_button_unselected, null)
        setupViews()
        binding.toolbar.title = allPhotos.size.toString() + " " + getString(R.string.pictures)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.select_all_menu, menu)
        // selectAllItem stays null until here, so earlier updateSelectAllState calls change only
        // the tint; calling it now sets the icon to match.
        selectAllItem = menu?.findItem(R.id.select_all)
        updateSelectAllState()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            onBackPressed()
        } else if (menuItem.itemId == R.id.select_all) {
            // Unlike a long press, the menu item toggles at once without asking for confirmation.
            allSelected = !allSelected
            if (allSelected) {
                adapter?.selectAll()
            } else {
                adapter?.clearSelection()
            }
            updateSelectAllState()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    private fun showSelectAllDialog(selectAll: Boolean) {
        try {
            val builder = AlertDialog.Builder(this)
            val view = layoutInflater.inflate(R.layout.dialog_select_all, null)
            builder.setView(view)
            val dialog = builder.create()
            // The window is made transparent so the inflated layout's own background is what
            // shows.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if (selectAll) {
                (view.findViewById<View>(R.id.head) as TextView).text =
                    getString(R.string.select_all)
                (view.findViewById<View>(R.id.body) as TextView).text =
                    getString(R.string.do_you_want_to_select_all_items)
            } else {
                (view.findViewById<View>(R.id.head) as TextView).text =
                    getString(R.string.deselect_all)
                (view.findViewById<View>(R.id.body) as TextView).text =
                    getString(R.string.do_you_want_to_deselect_all_items)
            }
            view.findViewById<View>(R.id.no).setOnClickListener {
                dialog.dismiss()
            }
            view.findViewById<View>(R.id.yes).setOnClickListener {
                if (selectAll) {
                    adapter?.selectAll()
                } else {
                    adapter?.clearSelection()
                }
                allSelected = selectAll
                updateSelectAllState()
                dialog.dismiss()
            }
            dialog.show()
        } catch (e: Exception) {
            // Any failure while building or showing the dialog is only printed, and the selection
            // is left unchanged.
            e.printStackTrace()
        }
    }

    fun updateSelectAllState() {
        // The icon shows the action the next tap will take: the deselect icon while everything is
        // selected.
        if (allSelected) {
            selectAllItem?.setIcon(R.drawable.ic_deselect_all)
            binding.btnRestore.backgroundTintList = ColorStateList.valueOf(selectedColor)
        } else {
            selectAllItem?.setIcon(R.drawable.ic_select_all)
            binding.btnRestore.backgroundTintList = ColorStateList.valueOf(unselectedColor)
        }
    }

    override fun onBillingReady() {
    }

    internal class SizeComparator : Comparator<PhotoModel> {
        override fun compare(p1: PhotoModel, p2: PhotoModel): Int {
            // Sorts by sizePhoto in ascending order, so the smallest photos appear first.
            return compareValues(p1.sizePhoto, p2.sizePhoto)
        }
    }

    /**
     * The last index appended so far (10 after the first page), not the number of photos shown.
     */
    private var loadedCount = 0
    private val pageSize = 10

    // Moves the next page of photos into the shown list
    private fun appendPhotos(start: Int) {
        // Example with 25 photos: the first call adds indices 0..10 (11 items, because the range
        // is inclusive), the next adds 11..20, and the third adds only 21..24.
        val end = loadedCount + pageSize
        for (i in start..end) {
            if (i < allPhotos.size) {
                shownPhotos.add(allPhotos[i])
            }
        }
        loadedCount = end
        // Only the new tail from start to the end of shownPhotos is announced; the spinner and
        // bottom view shown by loadPhotosWithDelay are hidden again.
        adapter?.notifyItemRangeInserted(start, shownPhotos.size - start)
        binding.itemProgressBar.visibility = View.GONE
        binding.bottomView.visibility = View.GONE
    }

    internal class RestoreCompleteListener(
        private val activity: PhotosActivity,
        private val selected: ArrayList<PhotoModel>?
    ) :
        RestoreTask.OnCompleteListener {
        override fun onComplete() {
            // The result screen opens only from the ad callback, while the checkboxes are cleared
            // straight away.
            AdManager.getInstance().showInterstitialAd(activity) { showRestoreResult(activity, selected) }
            activity.adapter?.uncheckAllPhotos()
            activity.adapter?.notifyDataSetChanged()
        }

        companion object {
            private fun showRestoreResult(activity: PhotosActivity, selected: ArrayList<PhotoModel>?) {
                val intent = Intent(activity.applicationContext, RestoreResultActivity::class.java)
                // "value" carries how many photos were selected for restore, and "type" marks them
                // as photos for the result screen.
                intent.putExtra("value", selected?.size)
                intent.putExtra("type", FileType.PHOTO.type)
                activity.startActivity(intent)
            }
        }
    }
    fun requestStoragePermission() {
        // Starts the purchase flow; its result arrives in storagePermissionLauncher, which is
        // registered in a property initializer so that registration happens during construction,
        // before the activity starts, as the Activity Result API requires.
        ProPurchaseHelper.launchPurchase(this, storagePermissionLauncher)
    }

    // On return from the purchase screen, hide the banner once the user is premium
    private val storagePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                if (AdsConfig.isPremium) {
                    binding.banner.visibility = View.GONE
                    // Setting the same adapter again makes the RecyclerView drop and rebind all of
                    // its item views.
                    binding.gvFolder.adapter = adapter
                }
            } else {
                // When the purchase screen returns without RESULT_OK, an interstitial is shown
                // first, and the premium check runs in its callback.
                AdHelper.showInterstitial(this) {
                    if (AdsConfig.isPremium) {
                        binding.banner.visibility = View.GONE
                        binding.gvFolder.adapter = adapter
                    }
                }
            }
        }

}
