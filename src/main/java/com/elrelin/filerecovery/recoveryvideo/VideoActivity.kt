/*
 * Shows the videos of one album, picked by index, in a two-column grid where the user selects
 * items and restores the selection. The album index arrives as the "value" intent extra and is
 * read against MainActivity.videoAlbums. The videos are sorted and handed to VideoListAdapter,
 * which reports selection changes back through the listener callbacks. A shared allSelected flag
 * is changed from the menu, the long-press dialog and adapter callbacks, and it drives the menu
 * icon and the restore button tint. Restoring runs RestoreTask and then opens
 * RestoreResultActivity, but free users who select more than 100 videos are sent to the purchase
 * flow, whose result returns through resultLauncher.
 */
package com.elrelin.filerecovery.recoveryvideo

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import app.album.VideoListAdapter
import app.binding.ActivityPhotosBinding
import task.RestoreTask
import com.lanbenix.adsmodule.AdsConfig
import com.lanbenix.adsmodule.AdManager
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.activity.BaseBillingActivity
import com.elrelin.filerecovery.activity.MainActivity
import com.elrelin.filerecovery.activity.RestoreResultActivity
import com.elrelin.filerecovery.model.FileType
import com.elrelin.filerecovery.recoveryvideo.model.VideoModel
import com.elrelin.filerecovery.views.GridLayoutManagerWrapper
import helper.AdHelper
import helper.ProPurchaseHelper
import app.util.FileUtil

class VideoActivity : BaseBillingActivity(), VideoListAdapter.VideoItemListener {
    /**
     * Registered as a field initializer, so it exists before the activity starts; it receives the
     * purchase flow's result launched by requestRestore.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult? -> onRestoreResult(result) }
    var adapter: VideoListAdapter? = null
    private lateinit var binding: ActivityPhotosBinding
    private var videoList: ArrayList<VideoModel> = ArrayList<VideoModel>()
    /**
     * Index into MainActivity.videoAlbums, read from the "value" extra in loadVideos.
     */
    private var position = 0
    /**
     * Mirrors whether the adapter has every item selected; onSelectAllStateChanged re-reads it,
     * while the menu and dialog set it directly.
     */
    private var allSelected = false
    private var selectAllMenuItem: MenuItem? = null
    private var restoreTask: RestoreTask? = null
    /**
     * Resolved colors assigned in onCreate; both stay 0 until then.
     */
    private var selectedTint = 0
    private var unselectedTint = 0

    override fun createContentView(): View {
        binding = ActivityPhotosBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onBillingReady() {
        // Do nothing
    }
    override fun onLongPress() {
        // The dialog offers the opposite of the current state; the flag changes only on yes.
        showSelectDialog(!allSelected)
    }

    fun loadVideos() {
        binding.gvFolder.getRecycledViewPool().clear()
        // Defaults to 0 when the extra is absent; an index outside the album list leaves videoList
        // empty, and the adapter is still built with that empty list.
        position = getIntent().getIntExtra("value", 0)

        if (MainActivity.videoAlbums.size > position) {
            videoList.addAll(MainActivity.videoAlbums.get(position).listVideo!!.clone() as ArrayList<VideoModel>)

            if (videoList.size > 1) {
                // Ascending by sizeVideo, so the smallest videos come first.
                videoList.sortWith(compareBy { it.sizeVideo })
            }
        }
        adapter = VideoListAdapter(this, videoList, this)
        binding.gvFolder.setAdapter(adapter)
        binding.btnRestore.setOnClickListener { view: View? -> onRestoreClick(view!!) }
        // Read only after the adapter exists, so the first icon update matches its selection.
        allSelected = adapter!!.isAllSelected()
    }

    private fun onRestoreClick(view: View) {
        // With nothing selected, only a toast is shown and no task starts.
        val videos = adapter!!.getSelectedVideos()
        if (videos.isEmpty()) {
            Toast.makeText(
                this,
                getString(R.string.cannot_restore),
                Toast.LENGTH_LONG
            ).show()
        } else {
            // The limit applies only to non-premium users: 101 selected videos opens the purchase
            // flow, while 100 still restores.
            if (!AdsConfig.isPremium && adapter?.getSelectedVideos()!!.size > 100) {
                requestRestore()
            } else {
                // The task receives the adapter's selection at this moment; `videos` holds the
                // earlier result and supplies the count sent to the result screen.
                restoreTask = RestoreTask(this, adapter?.getSelectedVideos()!!, object : RestoreTask.OnCompleteListener {
                    override fun onComplete() {
                        val self: VideoActivity = this@VideoActivity
                        AdManager.getInstance().showAd(self) { 
                            val intent = Intent(
                                applicationContext,
                                RestoreResultActivity::class.java
                            )
                            intent.putExtra("value", videos.size)
                            intent.putExtra("type", FileType.VIDEO.getType())
                            self.startActivity(intent)
                        }
                        // These lines run right after showAd is called rather than inside its
                        // callback, so the grid clears its selection regardless of when the ad
                        // finishes.
                        adapter?.deselectAll()
                        adapter?.notifyDataSetChanged()
                    }
                })
                restoreTask!!.execute()
            }
        
        }
    }

    private fun onRestoreResult(result: ActivityResult?) {
            // A non-OK result, such as a cancelled purchase, shows an interstitial first; in both
            // branches, if premium is now active, the banner is hidden and the adapter is set
            // again so the grid redraws without it.
            if (result!!.resultCode != RESULT_OK) {
                AdHelper.showInterstitial(this) {
                    if (AdsConfig.isPremium) {
                        binding.banner.setVisibility(View.GONE)
                        binding.gvFolder.setAdapter(adapter)
                    }
            }
            } else {
                if (AdsConfig.isPremium) {
                    binding.banner.setVisibility(View.GONE)
                    binding.gvFolder.setAdapter(adapter)
                }
            }
    }

    fun setupRecyclerView() {
        binding.toolbar.setTitle(getString(R.string.video_recovery))
        setSupportActionBar(binding.toolbar)
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        getSupportActionBar()?.setDisplayShowHomeEnabled(true)

        binding.gvFolder.setNestedScrollingEnabled(false)
        // Two columns; the decoration below uses the same span count 2, so its column math matches
        // the grid.
        binding.gvFolder.setLayoutManager(GridLayoutManagerWrapper(this, 2))
        // The 10 dp gap is converted to pixels before it reaches the decoration.
        binding.gvFolder.addItemDecoration(
            GridSpacingDecoration(
                2,
                FileUtil.dpToPx(this, 10),
                true
            )
        )
        binding.gvFolder.setItemAnimator(DefaultItemAnimator())
    }

    /**
     * `select` chooses the wording and what yes does: true selects all, false clears. The flag and
     * icon change only on yes, and no just dismisses. Any exception while building or showing the
     * dialog is printed and swallowed.
     */
    fun showSelectDialog(select: Boolean) {
        try {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            val dialogView = layoutInflater.inflate(R.layout.dialog_select_all, null)
            builder.setView(dialogView)
            val dialog = builder.create()
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if (select) {
                dialogView.findViewById<TextView>(R.id.head).text = getString(R.string.select_all)
                dialogView.findViewById<TextView>(R.id.body).text =
                    getString(R.string.do_you_want_to_select_all_items)
            } else {
                dialogView.findViewById<TextView>(R.id.head).text = getString(R.string.deselect_all)
                dialogView.findViewById<TextView>(R.id.body).text =
                    getString(R.string.do_you_want_to_deselect_all_items)
            }
            dialogView.findViewById<View>(R.id.no)
                .setOnClickListener { view: View? -> dialog.dismiss() }
            dialogView.findViewById<View>(R.id.yes)
                .setOnClickListener { view: View? ->
                    if (select) adapter?.selectAll() else adapter?.clearSelection()
                    allSelected = select
                    updateSelectAllIcon()
                    dialog.dismiss()
                }
            dialog.show()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBilling()
        selectedTint = ResourcesCompat.getColor(resources, R.color.color_button_selected, null)
        unselectedTint = ResourcesCompat.getColor(resources, R.color.color_button_unselected, null)
        setupRecyclerView()
        loadVideos()
        // Replaces the title set in setupRecyclerView with the item count, which is known only
        // after loadVideos, e.g. 12 videos gives "12 " plus the videos string.
        binding.toolbar.setTitle(videoList.size.toString() + " " + this.getString(R.string.videos))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.select_all_menu, menu)
        // Kept so updateSelectAllIcon can swap the icon later; it is null until the menu exists,
        // hence the safe calls there.
        selectAllMenuItem = menu?.findItem(R.id.select_all)
        updateSelectAllIcon()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            // The up arrow behaves like the back button.
            onBackPressed()
        } else if (menuItem.itemId == R.id.select_all) {
            // The flag is flipped first, then the adapter is made to match it.
            allSelected = !allSelected
            if (allSelected) adapter?.selectAll() else adapter?.clearSelection()
            updateSelectAllIcon()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    class GridSpacingDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
            // The column comes from the position modulo the span count, e.g. position 3 with 2
            // spans is column 1.
            val position: Int = parent.getChildAdapterPosition(view) // item position
            val column: Int = position % spanCount
            // With edges, spacing 10 and 2 spans: column 0 gets left 10, right 5, and column 1
            // gets left 5, right 10, so the outer edges and the middle gap are all 10. Only the
            // first row gets a top gap, and every row gets a bottom gap.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount
                if (position < spanCount) {
                    outRect.top = spacing
                }
                outRect.bottom = spacing
            } else {
                // Without edges: column 0 gets left 0, right 5, and column 1 gets left 5, right 0;
                // every row except the first gets a top gap.
                outRect.left = column * spacing / spanCount
                outRect.right =
                    spacing - (column + 1) * spacing / spanCount
                if (position >= spanCount) {
                    outRect.top = spacing
                }
            }
        }
    }

    /**
     * Both the icon and the restore button tint follow allSelected; onSelectionChanged may later
     * reset the tint based on whether anything is selected.
     */
    fun updateSelectAllIcon() {
        if (allSelected) {
            selectAllMenuItem?.setIcon(R.drawable.ic_deselect_all)
            binding.btnRestore.setBackgroundTintList(ColorStateList.valueOf(selectedTint))
        } else {
            selectAllMenuItem?.setIcon(R.drawable.ic_select_all)
            binding.btnRestore.setBackgroundTintList(ColorStateList.valueOf(unselectedTint))
        }
    }

    override fun onSelectionChanged() {
        val selected = adapter?.getSelectedVideos()
        // Any selected video gives the selected tint; none, or no adapter, gives the unselected
        // tint.
        if (selected?.size != null && selected.size > 0) {
            binding.btnRestore.setBackgroundTintList(ColorStateList.valueOf(selectedTint))
        } else {
            binding.btnRestore.setBackgroundTintList(ColorStateList.valueOf(unselectedTint))
        }
    }

    override fun onSelectAllStateChanged() {
        // Re-reads the state from the adapter instead of toggling, so the flag follows the
        // adapter's actual selection.
        allSelected = adapter!!.isAllSelected()
        updateSelectAllIcon()
    }

    fun requestRestore() {
        // The result returns to onRestoreResult through resultLauncher.
        ProPurchaseHelper.launchPurchase(this, resultLauncher)
    }
}
