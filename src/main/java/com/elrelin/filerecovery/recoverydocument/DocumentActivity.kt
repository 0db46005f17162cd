/*
 * Shows one album of recovered documents as a single-column list where the user picks documents
 * and restores them. onCreate sets up the toolbar and list, then copies the album chosen by the
 * "value" intent extra out of MainActivity.documentAlbums and hands the copy to DocumentAdapter.
 * The allSelected flag tracks the adapter's all-selected state and drives the toolbar icon and the
 * restore button tint; the menu, the long-press dialog and adapter callbacks all update it.
 * Restore runs a RestoreTask on the adapter's selection, and the result screen is opened from the
 * callback passed to AdManager's interstitial call.
 */
package com.elrelin.filerecovery.recoverydocument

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
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import app.binding.ActivityPhotosBinding
import app.util.FileUtil
import com.lanbenix.adsmodule.AdManager
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.activity.MainActivity
import com.elrelin.filerecovery.activity.RestoreResultActivity
import com.elrelin.filerecovery.model.FileType
import com.elrelin.filerecovery.recoverydocument.model.DocumentModel
import com.elrelin.filerecovery.views.GridLayoutManagerWrapper
import document.adapter.DocumentAdapter
import androidx.core.content.res.ResourcesCompat
import task.RestoreTask

class DocumentActivity : AppCompatActivity(), DocumentAdapter.DocumentSelectionListener {
    private lateinit var binding: ActivityPhotosBinding
    private var position = 0
    private val documents: ArrayList<DocumentModel> = ArrayList<DocumentModel>()
    var documentAdapter: DocumentAdapter? = null
    private var allSelected = false
    private var selectAllMenuItem: MenuItem? = null
    private var restoreTask: RestoreTask? = null
    private var selectedColor = 0
    private var unselectedColor = 0

    /**
     * Splits the spacing across columns so that the gaps between cells match the outer gaps. With
     * includeEdge, spanCount 3 and spacing 30, column 0 gets left 30 and right 10, and column 1
     * gets left 20 and right 20, so each gap between cells adds up to 30. Without includeEdge,
     * columns 0, 1 and 2 get left and right of 0 and 20, 10 and 10, and 20 and 0, and only rows
     * after the first get a top offset.
     */
    class GridSpacingItemDecoration(val spanCount: Int, val spacing: Int, val includeEdge: Boolean) :
        RecyclerView.ItemDecoration() {
        override fun getItemOffsets(rect: Rect, view: View, recyclerView: RecyclerView, state: RecyclerView.State) {
            val position = recyclerView.getChildAdapterPosition(view) // item position
            val column = position % spanCount // item column
            if (includeEdge) {
                rect.left = spacing - column * spacing / spanCount
                rect.right = (column + 1) * spacing / spanCount
                if (position < spanCount) { // top edge
                    rect.top = spacing
                }
                rect.bottom = spacing // item bottom
            } else {
                rect.left = column * spacing / spanCount
                rect.right = spacing - (column + 1) * spacing / spanCount
                if (position >= spanCount) {
                    rect.top = spacing // item top
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectedColor = ResourcesCompat.getColor(
            resources, R.color.color_button_selected, null
        )
        unselectedColor = ResourcesCompat.getColor(
            resources, R.color.color_button_unselected, null
        )
        binding = ActivityPhotosBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
        setupDocuments()
        binding.toolbar.title = documents.size.toString() + " " + getString(R.string.documents)
    }

    private fun setupViews() {
        binding.toolbar.title = getString(R.string.document_recovery)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        binding.gvFolder.recycledViewPool.clear()
        binding.gvFolder.setNestedScrollingEnabled(false)
        binding.gvFolder.setLayoutManager(GridLayoutManagerWrapper(this, 1))
        // With one span the column is always 0, so every row gets 10dp on the left, right and
        // bottom, and only the first row also gets 10dp on top.
        binding.gvFolder.addItemDecoration(GridSpacingItemDecoration(1, FileUtil.dpToPx(this, 10), true))
        binding.gvFolder.setItemAnimator(DefaultItemAnimator())
    }

    private fun setupDocuments() {
        // Defaults to album 0; an index out of range fails the check below and leaves the list
        // empty.
        position = intent.getIntExtra("value", 0)
        if (MainActivity.documentAlbums.size > position) {
            // The clone is a shallow copy, so the adapter's list is separate from the shared album
            // list, but the DocumentModel objects are the same instances.
            documents.addAll(MainActivity.documentAlbums[position].listDocument?.clone() as ArrayList<DocumentModel>)
        }
        documentAdapter = DocumentAdapter(this, documents, this)
        binding.gvFolder.setAdapter(documentAdapter)
        binding.btnRestore.setOnClickListener { v: View -> restoreSelected(v) }
        // Seeds the flag from the adapter so the first icon and tint match the adapter's starting
        // selection.
        allSelected = documentAdapter?.isAllSelected!!
        binding.toolbar.title = documents.size.toString() + " " + getString(R.string.documents)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.select_all_menu, menu)
        selectAllMenuItem = menu?.findItem(R.id.select_all)
        // The menu is created after onCreate, so earlier calls to updateSelectAllIcon only tint
        // the button, because selectAllMenuItem is still null.
        updateSelectAllIcon()
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * onSelectionChanged also sets the button tint, based on whether anything is selected rather
     * than everything, so whichever of the two runs last decides the tint.
     */
    private fun updateSelectAllIcon() {
        if (allSelected) {
            selectAllMenuItem?.setIcon(R.drawable.ic_deselect_all)
            binding.btnRestore.backgroundTintList = ColorStateList.valueOf(selectedColor)
        } else {
            selectAllMenuItem?.setIcon(R.drawable.ic_select_all)
            binding.btnRestore.backgroundTintList = ColorStateList.valueOf(unselectedColor)
        }
    }

    /**
     * The window is made transparent so that the inflated layout supplies the dialog's visible
     * background. If anything throws while the dialog is built, the stack trace is printed and no
     * dialog appears.
     */
    private fun showSelectDialog(selectAll: Boolean) {
        try {
            val alertDialog: AlertDialog
            val builder = AlertDialog.Builder(this)
            val v = layoutInflater.inflate(R.layout.dialog_select_all, null)
            builder.setView(v)
            alertDialog = builder.create()
            alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if (selectAll) {
                v.findViewById<TextView>(R.id.head).text = getString(R.string.select_all)
                v.findViewById<TextView>(R.id.body).text = getString(R.string.do_you_want_to_select_all_items)
            } else {
                v.findViewById<TextView>(R.id.head).text = getString(R.string.deselect_all)
                v.findViewById<TextView>(R.id.body).text = getString(R.string.do_you_want_to_deselect_all_items)
            }
            v.findViewById<View>(R.id.no).setOnClickListener { view: View -> dismissDialog(alertDialog, view) }
            v.findViewById<View>(R.id.yes).setOnClickListener { view: View ->
                applySelection(
                    selectAll, alertDialog, view
                )
            }
            alertDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun dismissDialog(alertDialog: AlertDialog, view: View) {
        alertDialog.dismiss()
    }

    /**
     * Sets the flag to the requested value instead of toggling it, so it matches what the adapter
     * was just told to do.
     */
    private fun applySelection(selectAll: Boolean, alertDialog: AlertDialog, view: View) {
        if (selectAll) {
            documentAdapter?.selectAll()
        } else {
            documentAdapter?.deselectAll()
        }
        allSelected = selectAll
        updateSelectAllIcon()
        alertDialog.dismiss()
    }

    override fun onSelectionChanged() {
        val selectedDocuments: ArrayList<DocumentModel>? = documentAdapter?.getSelectedDocuments()
        if (selectedDocuments != null && selectedDocuments.size > 0) {
            binding.btnRestore.backgroundTintList = ColorStateList.valueOf(selectedColor)
        } else {
            binding.btnRestore.backgroundTintList = ColorStateList.valueOf(unselectedColor)
        }
    }

    /**
     * The dialog offers the opposite of the current state; the flag changes only on yes.
     */
    override fun onLongClick() {
        showSelectDialog(!allSelected)
    }

    /**
     * The adapter reports the change, and the flag is read back from it instead of toggled, so it
     * cannot drift from the adapter's real state.
     */
    override fun onSelectAllStateChanged() {
        allSelected = documentAdapter?.isAllSelected!!
        updateSelectAllIcon()
    }

    /**
     * The toast only appears for a non-null empty selection. If the selection is null, the let
     * below creates no task and nothing happens.
     */
    private fun restoreSelected(view: View) {
        val selectedDocuments: ArrayList<DocumentModel>? = documentAdapter?.getSelectedDocuments()
        if (selectedDocuments != null && selectedDocuments.size == 0) {
            Toast.makeText(this, getString(R.string.cannot_restore), Toast.LENGTH_LONG).show()
            return
        }
        // The selection is fetched a second time for the task, while the listener keeps the first
        // list to report its size.
        restoreTask = documentAdapter?.getSelectedDocuments()
            ?.let { RestoreTask(this, it, DocumentRestoreListener(this, selectedDocuments)) }
        restoreTask?.execute()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            onBackPressed()
        } else if (menuItem.itemId == R.id.select_all) {
            // Unlike a long press, the menu item toggles at once with no confirmation dialog.
            allSelected = !allSelected
            if (allSelected) {
                documentAdapter?.selectAll()
            } else {
                documentAdapter?.deselectAll()
            }
            updateSelectAllIcon()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * Holds the activity so that, on completion, it can reset the adapter and start the result
     * screen.
     */
    private class DocumentRestoreListener(
        private val activity: DocumentActivity,
        private val selected: ArrayList<DocumentModel>?
    ) : RestoreTask.OnCompleteListener {

        private fun openResult(selected: ArrayList<DocumentModel>?) {
            val intent = Intent(activity.applicationContext, RestoreResultActivity::class.java)
            // Passes the number of restored documents together with the document type code, so the
            // result screen knows what was restored.
            intent.putExtra("value", selected?.size)
            intent.putExtra("type", FileType.DOCUMENT.type)
            activity.startActivity(intent)
        }

        /**
         * The selection is cleared and the list redrawn right away. The result screen only opens
         * once the ad call invokes its callback, and it uses the list kept when the restore
         * started.
         */
        override fun onComplete() {
            AdManager.getInstance().showInterstitialAd(activity) {
                openResult(selected)
            }
            activity.documentAdapter?.clearSelection()
            activity.documentAdapter?.notifyDataSetChanged()
        }
    }

    private fun finishActivity() {
        finish()
    }

    /**
     * Back navigation is replaced by the ad call. The activity finishes from its callback, and
     * super.onBackPressed is never called.
     */
    override fun onBackPressed() {
        AdManager.getInstance().showInterstitialAd(this) {
            finishActivity()
        }
    }
}
