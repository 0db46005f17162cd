/*
 * Shows a single-column list of recovered contacts, copied from MainActivity's shared list and
 * sorted by ContactModel's ordering. onCreate sets up the toolbar and list first, then loads the
 * data and retitles the toolbar with the count. Tapping a contact, pressing back and pressing the
 * up arrow all go through an interstitial ad before acting. The pro menu item starts a purchase
 * flow whose result may hide the banner.
 */
package com.elrelin.filerecovery.recoverycontact

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import adapter.ContactAdapter
import com.lanbenix.adsmodule.AdManager
import com.lanbenix.adsmodule.AdsConfig
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.activity.BaseBillingActivity
import com.elrelin.filerecovery.activity.InfoActivity
import com.elrelin.filerecovery.activity.MainActivity
import com.elrelin.filerecovery.recoverycontact.model.ContactModel
import com.elrelin.filerecovery.recoverydocument.AlbumDocumentActivity
import com.elrelin.filerecovery.views.GridLayoutManagerWrapper
import app.binding.ActivityContactBinding
import helper.AdHelper
import helper.ProPurchaseHelper
import app.util.ContactIntentHelper
import app.util.FileUtil

class ContactActivity : BaseBillingActivity() {
    /**
     * Receives the result of the purchase screen started from the pro menu item. A result other
     * than OK still triggers a purchase recheck, so the banner is hidden on either path once
     * AdsConfig reports premium.
     */
    private val proLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // Hide the banner once the user has become premium
            if (result.resultCode == Activity.RESULT_OK) {
                if (AdsConfig.isPremium) {
                    binding.adView.visibility = View.GONE
                }
            } else {
                AdHelper.checkPurchase(this) {
                    if (AdsConfig.isPremium) {
                        binding.adView.visibility = View.GONE
                    }
                }
            }
        }
    /**
     * Assigned only in createContentView, so that call must happen before any member here touches
     * a view.
     */
    private lateinit var binding: ActivityContactBinding
    /**
     * Holds the sorted copy that the adapter displays; its size also feeds the toolbar title.
     */
    private var contacts = arrayListOf<ContactModel>()

    var adapter: ContactAdapter? = null

    override fun createContentView(): View {
        binding = ActivityContactBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBilling()
        setupViews()
        loadContacts()
        // Runs after loadContacts so the count reflects the loaded list, and it replaces the title
        // set in setupViews.
        binding.toolbar.title = "${contacts.size} ${getString(R.string.contacts)}"
    }

    private fun loadContacts() {
        @Suppress("UNCHECKED_CAST")
        contacts.addAll(MainActivity.contactList.clone() as ArrayList<ContactModel>)
        contacts.sort()
        // A tap first shows an interstitial ad and opens the contact only from that ad's
        // completion callback.
        val contactAdapter = ContactAdapter(this, contacts) { contact ->
            AdManager.getInstance().showInterstitialAd(
                this
            ) {
                ContactIntentHelper.openContact(
                    this,
                    contact
                )
            }
        }
        adapter = contactAdapter
        binding.recyclerView.adapter = contactAdapter
    }

    private fun setupViews() {
        binding.toolbar.title = getString(R.string.contact_recovery)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        binding.recyclerView.recycledViewPool.clear()
        binding.recyclerView.setNestedScrollingEnabled(false)
        // One span gives a plain vertical list, and the decoration below uses the same span count
        // of 1 so its column arithmetic matches.
        binding.recyclerView.layoutManager = GridLayoutManagerWrapper(this, 1)
        binding.recyclerView.addItemDecoration(
            GridSpacingDecoration(
                1,
                FileUtil.dpToPx(
                    this,
                    10
                ), true
            )
        )
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.select_info -> {
                startActivity(
                    Intent(
                        this,
                        InfoActivity::class.java
                    )
                )
                true
            }

            R.id.select_pro -> {
                ProPurchaseHelper.launchPurchase(this, proLauncher)
                true
            }

            // The toolbar's up arrow reuses onBackPressed, so it gets the same ad before closing.
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * finish is deferred to the ad's callback, so the screen stays open until that callback runs.
     */
    override fun onBackPressed() {
        AdManager.getInstance().showInterstitialAd(this) {
            finish()
        }
    }

    /**
     * Spreads a fixed pixel spacing across grid columns so that every column keeps the same width.
     */
    private class GridSpacingDecoration(
        private val spanCount: Int,
        private val spacing: Int,
        private val includeEdge: Boolean
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view)
            val column = position % spanCount

            if (includeEdge) {
                // With edges included, spanCount 1 and spacing 30, column is always 0. That gives
                // left 30, right 30 and bottom 30, with top 30 only for position 0, so each pair
                // of neighbouring rows is separated once, by the upper row's bottom.
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount
                if (position < spanCount) {
                    outRect.top = spacing
                }
                outRect.bottom = spacing
            } else {
                // Without edges, the outer sides get 0 and only rows after the first get a top
                // gap. With 2 spans and spacing 30, column 0 gets left 0 and right 15, while
                // column 1 gets left 15 and right 0.
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                if (position >= spanCount) {
                    outRect.top = spacing
                }
            }
        }
    }

    companion object ContactActivityCompanion {
        /**
         * Set in onStart and cleared only in onDestroy, so it stays true while the activity is
         * stopped but not yet destroyed.
         */
        var isRunning = false
    }

    override fun onBillingReady() {

    }

    override fun onStart() {
        super.onStart()
        isRunning = true
    }

    override fun onDestroy() {
        super.onDestroy()
        isRunning = false
    }
}
