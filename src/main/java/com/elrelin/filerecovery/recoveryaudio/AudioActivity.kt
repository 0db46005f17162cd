/*
 * Shows the audio files of one album as a single-column list and lets the user pick some and
 * restore them. The album is chosen by the index in the "value" extra. onCreate sets up the
 * toolbar and list first, then copies the album's files into audioList and gives them to
 * AudioAdapter. The selection itself lives in the adapter. The activity keeps only allSelected as
 * a mirror of it, updated by the adapter's listener callbacks, the menu toggle and the long-press
 * dialog. The restore button starts a RestoreTask whose RestoreCompleteListener opens the result
 * screen.
 */
package com.elrelin.filerecovery.recoveryaudio

import app.recovery.audio.AudioAdapter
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
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.adsmodule.AdManager
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.activity.MainActivity
import com.elrelin.filerecovery.recoveryaudio.model.AudioModel
import com.elrelin.filerecovery.views.GridLayoutManagerWrapper
import app.binding.ActivityPhotosBinding
import task.RestoreTask
import app.util.FileUtil

class AudioActivity : AppCompatActivity(), AudioAdapter.AudioAdapterListener {

    /**
     * Index into MainActivity.audioAlbums, read from the launching intent in loadAudios.
     */
    private var selectedPosition = 0
    private var restoreTask: RestoreTask? = null
    private lateinit var binding: ActivityPhotosBinding
    private var audioList: ArrayList<AudioModel> = ArrayList()
    /**
     * Mirror of the adapter's all-selected state; it picks the menu icon and the restore button
     * tint in updateSelectAllIcon.
     */
    private var allSelected = false
    var adapter: AudioAdapter? = null
    private var selectAllItem: MenuItem? = null

    /**
     * Tints for the restore button, resolved in onCreate before any code applies them.
     */
    private var selectedColor = 0
    private var unselectedColor = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedColor = ResourcesCompat.getColor(resources, R.color.color_button_selected, null)
        unselectedColor = ResourcesCompat.getColor(resources, R.color.color_button_unselected, null)

        binding = ActivityPhotosBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupRecyclerView()
        loadAudios()

        // Replaces the title set in setupRecyclerView; it runs after loadAudios so the count is
        // known, e.g. 12 files give "12" followed by the audios string.
        binding.toolbar.title = "${audioList.size} ${getString(R.string.audios)}"
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.select_all_menu, menu)
        selectAllItem = menu?.findItem(R.id.select_all)
        // The menu is built after onCreate, so allSelected, already seeded from the adapter in
        // loadAudios, picks the first icon.
        updateSelectAllIcon()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.select_all -> {
                // The mirror is flipped first, then the adapter is told to match it; this path
                // shows no confirmation dialog.
                allSelected = !allSelected

                if (allSelected) {
                    adapter?.selectAll()
                } else {
                    adapter?.clearSelection()
                }
                updateSelectAllIcon()
            }
        }
        // The superclass result is returned even for the items handled above.
        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * Icon and restore tint here depend only on allSelected, while onSelectionChanged sets the
     * tint from the selected count, so whichever runs last decides the tint.
     */
    private fun updateSelectAllIcon() {
        if (allSelected) {
            selectAllItem?.setIcon(R.drawable.ic_deselect_all)
            binding.btnRestore.backgroundTintList = ColorStateList.valueOf(selectedColor)
        } else {
            selectAllItem?.setIcon(R.drawable.ic_select_all)
            binding.btnRestore.backgroundTintList = ColorStateList.valueOf(unselectedColor)
        }
    }

    /**
     * The activity finishes only inside the ad callback; the toolbar home button also comes
     * through here.
     */
    override fun onBackPressed() {
        AdManager.getInstance().showInterstitialAd(this) {
            finish()
        }
    }

    private fun setupRecyclerView() {
        binding.toolbar.title = resources.getString(R.string.audio_recovery)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        with(binding.gvFolder) {
            recycledViewPool.clear()
            isNestedScrollingEnabled = false
            // One column; the decoration below gets the same span count of 1, so each row gets 10
            // dp left, right and bottom, and only the first row gets 10 dp on top.
            layoutManager = GridLayoutManagerWrapper(this@AudioActivity, 1)
            addItemDecoration(SpacingItemDecoration(1, FileUtil.dpToPx(this@AudioActivity, 10), true))
            itemAnimator = DefaultItemAnimator()
        }
    }

    private fun loadAudios() {
        // A missing extra falls back to album 0.
        selectedPosition = intent.getIntExtra("value", 0)

        // An index past the end leaves audioList empty, e.g. with 3 albums and value 3 the adapter
        // gets no items and the title shows 0.
        if (MainActivity.audioAlbums.size > selectedPosition) {
            // clone gives a separate ArrayList, so adding or removing entries here leaves the
            // album's list unchanged, though the AudioModel items are shared.
            audioList.addAll(
                MainActivity.audioAlbums[selectedPosition].listAudio?.clone() as ArrayList<AudioModel>
            )
        }

        adapter = AudioAdapter(this, audioList, this)
        binding.gvFolder.adapter = adapter
        binding.btnRestore.setOnClickListener {
            val selected = adapter?.getSelectedAudios()
            // An empty selection only shows a toast; no task is created.
            if (selected?.size == 0) {
                Toast.makeText(
                    this,
                    getString(R.string.cannot_restore),
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // The selection is read a second time for the task, while the listener keeps the
                // first list, whose size the result screen shows.
                restoreTask = adapter?.getSelectedAudios()?.let { selectedAudios ->
                    RestoreTask(
                        this,
                        selectedAudios,
                        RestoreCompleteListener(this, selected)
                    )
                }
                restoreTask?.execute()
            }
        }
        // Seeds the mirror from the adapter before the menu exists.
        allSelected = adapter?.isAllSelected()!!
    }

    /**
     * Title and text follow isSelectAll. Only yes changes the adapter and allSelected; no just
     * closes the dialog. An exception while building it is printed, and the dialog is not shown.
     */
    fun showSelectAllDialog(isSelectAll: Boolean) {
        try {
            val dialogBuilder = AlertDialog.Builder(this)
            val dialogView = layoutInflater.inflate(R.layout.dialog_select_all, null)
            dialogBuilder.setView(dialogView)
            val alertDialog = dialogBuilder.create()
            alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            if (isSelectAll) {
                dialogView.findViewById<TextView>(R.id.head).text = getString(R.string.select_all)
                dialogView.findViewById<TextView>(R.id.body).text =
                    getString(R.string.do_you_want_to_select_all_items)
            } else {
                dialogView.findViewById<TextView>(R.id.head).text = getString(R.string.deselect_all)
                dialogView.findViewById<TextView>(R.id.body).text =
                    getString(R.string.do_you_want_to_deselect_all_items)
            }

            dialogView.findViewById<View>(R.id.no).setOnClickListener {
                alertDialog.dismiss()
            }

            dialogView.findViewById<View>(R.id.yes).setOnClickListener {
                if (isSelectAll) {
                    adapter?.selectAll()
                } else {
                    adapter?.clearSelection()
                }
                // Set directly, since the adapter was just told to match this value.
                allSelected = isSelectAll
                updateSelectAllIcon()
                alertDialog.dismiss()
            }

            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The dialog offers the opposite of the current state; the flag changes only on yes.
     */
    override fun onItemLongPress() {
        showSelectAllDialog(!allSelected)
    }

    override fun onSelectionChanged() {
        // A null adapter counts as zero selected and gets the unselected tint.
        if ((this.adapter?.getSelectedAudios()?.size ?: 0) > 0)
            binding.btnRestore.backgroundTintList = ColorStateList.valueOf(selectedColor)
        else
            binding.btnRestore.backgroundTintList = ColorStateList.valueOf(unselectedColor)
    }

    override fun onSelectAllStateChanged() {
        // Reads the state back from the adapter, so the mirror and icon follow selections made
        // item by item.
        allSelected = adapter!!.isAllSelected()
        updateSelectAllIcon()
    }

    // Evenly spaces grid items; with includeEdge the outer edges get spacing too
    class SpacingItemDecoration(
        private val spanCount: Int,
        private val spacing: Int,
        private val includeEdge: Boolean
    ) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            rect: Rect,
            view: View,
            recyclerView: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = recyclerView.getChildAdapterPosition(view)
            val column = position % spanCount

            if (includeEdge) {
                // Splits spacing so neighbouring edges add up to it: with spanCount 3, spacing 30
                // and includeEdge, columns get left/right 30/10, 20/20 and 10/30, so each gap is
                // 10+20 = 30 and both outer edges are 30.
                rect.left = spacing - column * spacing / spanCount
                rect.right = (column + 1) * spacing / spanCount

                // Top spacing goes to the first row only; later rows are separated by the bottom
                // spacing of the row above.
                if (position < spanCount) {
                    rect.top = spacing
                }

                rect.bottom = spacing
            } else {
                // Without edges the same 30 gives 0/20, 10/10 and 20/0, so gaps stay 30 and the
                // outer edges get none; rows after the first get top spacing instead of bottom.
                rect.left = column * spacing / spanCount
                rect.right = spacing - (column + 1) * spacing / spanCount

                if (position >= spanCount) {
                    rect.top = spacing
                }
            }
        }
    }
}
