/*
 * Shows recovered photos, videos, audio and documents as four tabs of a pager, and can also open a
 * rate dialog. onCreate inflates the binding, sets up the toolbar and builds the pager and its
 * tabs. It then shows the rate dialog only when launched with ACTION_SHOW_RATE, the remote-config
 * position matches and the app is not yet rated. The toolbar home button and the back press both
 * go through an interstitial ad, whose callback finishes the activity.
 */
package com.elrelin.filerecovery.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import com.lanbenix.adsmodule.AdManager
import com.elrelin.filerecovery.R
import app.util.AppPreferences
import app.util.RemoteConfigUtils
import app.binding.DataRecoveryBinding
import app.adapter.FragmentTabAdapter
import rate.RateDialogContract
import rate.RateDialogFragment
import fragment.recovery.RecoveredAudioFragment
import fragment.recovery.RecoveredDocumentFragment
import fragment.recovery.RecoveredPhotoFragment
import fragment.recovery.RecoveredVideoFragment
import tabs.TabMediator

class DataRecoveryActivity : AppCompatActivity(), RateDialogContract.Listener {
    /**
     * Held so showRateDialog reuses one instance and onRatePopupClosed can dismiss the same
     * dialog.
     */
    var rateDialog: RateDialogFragment? = null
    /**
     * Assigned in onCreate before setupViewPager runs, so any access before that throws.
     */
    lateinit var binding: DataRecoveryBinding

    /**
     * Marking the app as rated makes the isRated check in onCreate skip the dialog on later
     * launches. The dialog is dismissed only while it is still visible.
     */
    override fun onRatePopupClosed() {
        AppPreferences.FACTORY.getOrCreate(this)?.setRatedApp(true)
        RemoteConfigUtils.INSTANCE.logRateEvent(this)
        if (rateDialog?.isVisible == true) {
            rateDialog?.dismiss()
        }
    }

    /**
     * Tab indices 0 to 3 follow the order in which setupViewPager adds fragments. This must run
     * after TabMediator.attach has created the tabs, since getTabAt returns null for a missing tab
     * and the safe call then skips it. Only the photo tab is set to black here; the others keep
     * the layout's colour until TabColorListener recolours them.
     */
    @SuppressLint("InflateParams")
    private fun setupTabIcons() {
        val inflater = LayoutInflater.from(this)
        // Inflated with no parent because the view is handed to the tab as its custom view, which
        // is why the lint warning is suppressed.
        val tabPhoto = inflater.inflate(R.layout.custom_tab, null) as TextView
        tabPhoto.text = getString(R.string.recover_photos)
        tabPhoto.setTextColor(Color.BLACK)
        binding.recoveredTab.getTabAt(0)?.customView = tabPhoto
        val tabVideo = inflater.inflate(R.layout.custom_tab, null) as TextView
        tabVideo.text = getString(R.string.recover_videos)
        binding.recoveredTab.getTabAt(1)?.customView = tabVideo
        val tabAudio = inflater.inflate(R.layout.custom_tab, null) as TextView
        tabAudio.text = getString(R.string.recover_audios)
        binding.recoveredTab.getTabAt(2)?.customView = tabAudio
        val tabPdf = inflater.inflate(R.layout.custom_tab, null) as TextView
        tabPdf.text = getString(R.string.documents)
        binding.recoveredTab.getTabAt(3)?.customView = tabPdf
    }

    /**
     * The order of addFragment calls decides which page sits at each tab position.
     */
    private fun setupViewPager() {
        val adapter = FragmentTabAdapter(this)
        val recoveredPhotoFragment = RecoveredPhotoFragment().newInstance()
        adapter.addFragment(recoveredPhotoFragment, getString(R.string.recover_photos))
        val recoveredVideoFragment = RecoveredVideoFragment().newInstance()
        adapter.addFragment(recoveredVideoFragment, getString(R.string.recover_videos))
        val recoveredAudioFragment = RecoveredAudioFragment().newInstance()
        adapter.addFragment(recoveredAudioFragment, getString(R.string.recover_audios))
        val recoveredDocumentFragment = RecoveredDocumentFragment().newInstance()
        adapter.addFragment(recoveredDocumentFragment, getString(R.string.documents))
        // Set adapter for ViewPager
        binding.recoveredPager.adapter = adapter

        // mediator for TabLayout and ViewPager
        TabMediator.attach(binding.recoveredTab, binding.recoveredPager, adapter.getTitles())
        // Runs after attach so the tabs already exist when their custom views are set.
        setupTabIcons()
        binding.recoveredTab.addOnTabSelectedListener(TabColorListener())
    }

    /**
     * A fragment gets its tag only once show() has added it, so a null tag means the dialog is not
     * showing yet and repeated calls do not stack dialogs.
     */
    private fun showRateDialog() {
        if (rateDialog == null) {
            rateDialog = RateDialogFragment.newInstance()
        }
        if (rateDialog?.tag == null) {
            try {
                rateDialog?.show(supportFragmentManager, RateDialogFragment::class.java.simpleName)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ResourcesCompat.getColor(resources, R.color.color_recovered_main, null)
        binding = DataRecoveryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        setupViewPager()
        // All three checks must pass: the launch action, the remote-config position and (below)
        // the stored rated flag.
        if (intent.action == ACTION_SHOW_RATE && RemoteConfigUtils.INSTANCE.isRatePositionMatch(this)) {
            // If the preferences object comes back null, no dialog is shown.
            AppPreferences.FACTORY.getOrCreate(this)
                ?.let {
                    if (!it.isRated()) {
                        showRateDialog()
                    }
                }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow takes the same ad-then-finish path as the back button.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    private fun finishActivity() {
        this@DataRecoveryActivity.finish()
    }

    /**
     * super is not called, so the activity closes only when the ad callback calls finishActivity.
     */
    override fun onBackPressed() {
        AdManager.getInstance().showInterstitialAd(this) {
            finishActivity()
        }
    }

    companion object {
        /**
         * Intent action a caller sets to ask this screen to offer the rate dialog.
         */
        const val ACTION_SHOW_RATE = "action_show_rate"
    }
}
