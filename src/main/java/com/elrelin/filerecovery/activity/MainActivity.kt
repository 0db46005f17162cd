/*
 * Runs the home screen of a file recovery scanner. Each category card (photo, video, audio,
 * document, contact) first needs storage permission, or contacts then storage permission, and then
 * shows an interstitial ad before startScan runs. ScanAsyncTask walks removable storage roots and
 * the primary external storage on a background thread. It groups matching files by folder into
 * albums kept in the static lists of the AppSettings companion, then opens a result screen or
 * NoFileActivity depending on whether that list is empty. Permission requests go from
 * showPermissionDialog through requestStoragePermission or requestContactPermission, then come
 * back via onRequestPermissionsResult or manageStorageLauncher, which lead to startScan.
 */
package com.elrelin.filerecovery.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.preference.PreferenceManager
import android.provider.Settings
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.binding.ActivityMainBinding
import app.binding.DialogPermissionBinding
import app.recyclebin.RecycleBinManager
import app.util.AppPreferences
import app.util.ContactIntentHelper
import app.util.FileUtil
import app.util.FileUtils
import com.lanbenix.adsmodule.AdManager
import com.bumptech.glide.Glide
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.model.FileType
import com.elrelin.filerecovery.recoveryaudio.AlbumAudioActivity
import com.elrelin.filerecovery.recoveryaudio.model.AlbumAudio
import com.elrelin.filerecovery.recoveryaudio.model.AudioModel
import com.elrelin.filerecovery.recoverycontact.ContactActivity
import com.elrelin.filerecovery.recoverycontact.model.ContactModel
import com.elrelin.filerecovery.recoverydocument.AlbumDocumentActivity
import com.elrelin.filerecovery.recoverydocument.model.AlbumDocument
import com.elrelin.filerecovery.recoverydocument.model.DocumentModel
import com.elrelin.filerecovery.recoveryphoto.AlbumPhotoActivity
import com.elrelin.filerecovery.recoveryphoto.model.AlbumPhoto
import com.elrelin.filerecovery.recoveryphoto.model.PhotoModel
import com.elrelin.filerecovery.recoveryvideo.AlbumVideoActivity
import com.elrelin.filerecovery.recoveryvideo.model.AlbumVideo
import com.elrelin.filerecovery.recoveryvideo.model.VideoModel
import com.elrelin.filerecovery.recyclebin.RecycleBinActivity
import notification.NotificationHelper
import helper.AdHelper
import helper.ProPurchaseHelper
import java.io.File
import java.lang.ref.WeakReference
import java.util.Date

/**
 * Implements View.OnClickListener itself so that setupClickListeners can pass this to every
 * category card and one when-block in onClick routes all taps.
 */
class MainActivity : BaseBillingActivity(), View.OnClickListener {

    private lateinit var binding: ActivityMainBinding
    private var permissionDialog: AlertDialog? = null
    /**
     * Holds the most recent scan. Its status is checked in onBackPressed and startScan so that no
     * second scan starts and the screen cannot be left while a scan is RUNNING.
     */
    private var scanTask: ScanAsyncTask? = null
    /**
     * Replaced with a fresh list on each requestStoragePermission call, so permissions from an
     * earlier request never pile up.
     */
    private var permissions: MutableList<String> = ArrayList()
    /**
     * Becomes false once a storage or contact denial comes back with no rationale allowed. From
     * then on the dialog's Allow button opens the app's system settings instead of asking again.
     */
    private var canRequestPermission = true

    // Activity Result API để xử lý mua sắm
    private val billingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            // A successful purchase flow only hides the banner if AdsConfig already reports
            // premium. Any other result code goes through AdHelper.checkPurchase, which runs the
            // same check in its callback.
            if (com.lanbenix.adsmodule.AdsConfig.isPremium) binding.banner.setVisibility(View.GONE)
        } else {
            // The purchase may have finished even though the flow returned a non-OK code, so
            // premium status is checked again before deciding on the banner.
            AdHelper.checkPurchase(this) {
                if (com.lanbenix.adsmodule.AdsConfig.isPremium) binding.banner.setVisibility(View.GONE)
            }
        }
    }

    // Activity Result API để xử lý cấp quyền All Files (Android 11+)
    private var manageStorageLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
            // The result code is ignored here. Access is judged only by
            // Environment.isExternalStorageManager(), so backing out of settings after granting
            // still counts as granted.
            NotificationHelper.showStatusNotification(this)
            // These are the same three restore folders that createRestoreFolders makes on the
            // runtime-permission path, so both routes leave the same layout behind.
            File(FileUtils.getStoragePath("RestoreAudio")).apply { if (!exists()) mkdirs() }
            File(FileUtils.getStoragePath("RestoreVideo")).apply { if (!exists()) mkdirs() }
            File(FileUtils.getStoragePath("RestorePhoto")).apply { if (!exists()) mkdirs() }
        }
    }

    /**
     * Assigns the lateinit binding. Every later method that touches views depends on this having
     * run first.
     */
    override fun createContentView(): View {
        binding = ActivityMainBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // REQUEST_SCAN_RESULT is the code ScanAsyncTask.onPostExecute uses to open each result
        // screen, so this runs whenever the user comes back from scan results.
        if (requestCode == REQUEST_SCAN_RESULT) {
            // The Boolean result is not read here. On the very first call the method stores the
            // current time as the starting point for the one-day check.
            isDailyPromptDue()
            if (com.lanbenix.adsmodule.AdsConfig.isPremium) binding.banner.setVisibility(View.GONE)
        }
    }

    override fun onBackPressed() {
        // The back press is refused while a scan is RUNNING, so the activity cannot finish while
        // the background task is still filling the shared album lists.
        if (scanTask != null && scanTask!!.status === AsyncTask.Status.RUNNING) {
            Toast.makeText(this, getString(R.string.scan_wait), Toast.LENGTH_LONG).show()
        } else {
            // finish() is run in the ad's completion callback, so the screen closes only after the
            // interstitial step has finished.
            AdManager.getInstance().showInterstitialAd(this) { finish() }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.cvVideo -> {
                // Without storage permission the dialog is opened with the card's FileType value.
                // showPermissionDialog maps that value back to the matching REQUEST_PERMISSION_*
                // code.
                if (!FileUtils.hasStoragePermission(this)) showPermissionDialog(FileType.VIDEO.type)
                else AdManager.getInstance().showInterstitialAd(this) { this.startScan(FileType.VIDEO.type) }
            }
            R.id.recovered -> {
                AdManager.getInstance().showInterstitialAd(this) {
                    val intent = Intent(this, DataRecoveryActivity::class.java)
                    startActivity(intent)
                }
            }
            R.id.recyclebin -> {
                AdManager.getInstance().showInterstitialAd(this) {
                    val intent = Intent(this, RecycleBinActivity::class.java)
                    startActivity(intent)
                }
            }
            R.id.cvAudio -> {
                if (!FileUtils.hasStoragePermission(this)) showPermissionDialog(FileType.AUDIO.type)
                else AdManager.getInstance().showInterstitialAd(this) { this.startScan(FileType.AUDIO.type) }
            }
            // Contacts permission is checked before storage. If contacts is granted but storage is
            // not, the dialog gets REQUEST_PERMISSION_CONTACT_STORAGE, so that grant later leads
            // straight to a contact scan.
            R.id.cvContact -> {
                if (!FileUtils.hasContactsPermission(this)) showPermissionDialog(FileType.CONTACT.type)
                else if (!FileUtils.hasStoragePermission(this)) showPermissionDialog(REQUEST_PERMISSION_CONTACT_STORAGE)
                else AdManager.getInstance().showInterstitialAd(this) { this.startScan(FileType.CONTACT.type) }
            }
            R.id.cvDocument -> {
                if (!FileUtils.hasStoragePermission(this)) showPermissionDialog(FileType.DOCUMENT.type)
                else AdManager.getInstance().showInterstitialAd(this) { this.startScan(FileType.DOCUMENT.type) }
            }
            R.id.cvImage -> {
                if (!FileUtils.hasStoragePermission(this)) showPermissionDialog(FileType.PHOTO.type)
                else AdManager.getInstance().showInterstitialAd(this) { this.startScan(FileType.PHOTO.type) }
            }
            else -> {}
        }
    }

    /**
     * Setup order matters because loadCategoryIcons, setupToolbar and setupClickListeners all read
     * binding. Binding is only assigned in createContentView, which must therefore have run before
     * this point.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBilling()
        loadCategoryIcons()
        setupToolbar()
        setupClickListeners()

        // DIALOG_TYPE_GENERAL matches none of the FileType values, so Allow requests storage under
        // REQUEST_PERMISSION_DEFAULT. The grant then creates folders but starts no scan.
        if (!FileUtils.hasStoragePermission(this)) {
            showPermissionDialog(DIALOG_TYPE_GENERAL)
        } else {
            NotificationHelper.showStatusNotification(this)
        }

        // RecycleBinManager has to be initialised before configureRecycleBinLimit, which reads its
        // rootPath and free space.
        RecycleBinManager.getInstance().init(resources, this)
        configureRecycleBinLimit()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing the dialog here keeps a dialog window from staying attached to a destroyed
        // activity.
        permissionDialog?.dismiss()
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            android.R.id.home -> {
                this.onBackPressed()
                true
            }
            R.id.select_info -> {
                startActivity(Intent(this, InfoActivity::class.java))
                true
            }
            R.id.select_pro -> {
                // Passes billingLauncher so that the purchase result comes back to the callback
                // above, which hides the banner.
                ProPurchaseHelper.launchPurchase(this, billingLauncher)
                true
            }
            else -> super.onOptionsItemSelected(menuItem)
        }
    }

    /**
     * This path is only reached on releases before Android 11. From Android 11 on,
     * requestStoragePermission opens the all-files settings screen instead, and its result arrives
     * in manageStorageLauncher.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissionNames: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissionNames, grantResults)
        when (requestCode) {
            REQUEST_PERMISSION_DEFAULT,
            REQUEST_PERMISSION_PHOTO,
            REQUEST_PERMISSION_AUDIO,
            REQUEST_PERMISSION_VIDEO,
            REQUEST_PERMISSION_DOCUMENT,
            REQUEST_PERMISSION_CONTACT_STORAGE -> {
                // The outcome is judged by FileUtils.hasStoragePermission rather than by
                // grantResults, although createRestoreFolders still walks grantResults below.
                if (FileUtils.hasStoragePermission(this)) {
                    NotificationHelper.showStatusNotification(this)
                    // If any single entry in grantResults was denied, createRestoreFolders
                    // finishes the activity. startScan may still be called in the same pass.
                    createRestoreFolders(grantResults)
                    // REQUEST_PERMISSION_DEFAULT has no branch here, so a grant from the startup
                    // dialog only creates the folders.
                    when (requestCode) {
                        REQUEST_PERMISSION_PHOTO -> startScan(FileType.PHOTO.type)
                        REQUEST_PERMISSION_AUDIO -> startScan(FileType.AUDIO.type)
                        REQUEST_PERMISSION_VIDEO -> startScan(FileType.VIDEO.type)
                        REQUEST_PERMISSION_DOCUMENT -> startScan(FileType.DOCUMENT.type)
                        REQUEST_PERMISSION_CONTACT_STORAGE -> startScan(FileType.CONTACT.type)
                    }
                } else {
                    // When the system will no longer show a rationale, asking again would be
                    // pointless. The flag is cleared so the next Allow opens settings instead.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        canRequestPermission = false
                    }
                }
            }
            // Once contacts is granted, storage is still needed for the .vcf file scan. If storage
            // is missing, the dialog is reopened under REQUEST_PERMISSION_CONTACT_STORAGE.
            REQUEST_PERMISSION_CONTACT -> {
                if (FileUtils.hasContactsPermission(this)) {
                    if (FileUtils.hasStoragePermission(this)) startScan(FileType.CONTACT.type)
                    else showPermissionDialog(REQUEST_PERMISSION_CONTACT_STORAGE)
                } else {
                    // When contacts is denied with no rationale, the user is sent to the app's
                    // settings page right away, unlike the storage path, which only clears
                    // canRequestPermission.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                        Toast.makeText(this, getString(R.string.go_to_setting), Toast.LENGTH_LONG).show()
                        AppSettings.openAppSettings(this)
                    }
                }
            }
        }
    }

    override fun onBillingReady() {
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Returns true only when a start time is stored, isRated is false, and at least one day has
     * passed. For example, a value stored at 1,000,000 ms with now at 87,400,000 ms gives a gap of
     * 86,400,000 ms, exactly DAY_IN_MILLIS, so the result is true.
     */
    fun isDailyPromptDue(): Boolean {
        val now = Date().time
        val lastTimeShowedRate = AppPreferences.FACTORY.getOrCreate(this)?.timeShowedRate ?: 0L
        // A stored value of 0 means no start time yet. The current time is saved and false is
        // returned, so the first day never counts as due.
        return if (lastTimeShowedRate == 0L) {
            AppPreferences.FACTORY.getOrCreate(this)?.timeShowedRate = now
            false
        } else {
            // If the preferences object is null, the safe call yields null, which is not equal to
            // false, so the result is false.
            AppPreferences.FACTORY.getOrCreate(this)?.isRated == false &&
                    now - lastTimeShowedRate >= DateUtils.DAY_IN_MILLIS
        }
    }

    /**
     * Makes the three restore folders once for each granted entry. mkdirs only runs when a folder
     * is absent, so repeated passes change nothing.
     */
    fun createRestoreFolders(grantResults: IntArray) {
        for (i in grantResults.indices) {
            // Any entry that is not PERMISSION_GRANTED shows a warning and finishes the activity.
            // For example, WRITE granted and READ denied closes the screen on the second entry.
            if (grantResults.isNotEmpty() && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                File(FileUtils.getStoragePath("RestoreAudio")).apply { if (!exists()) mkdirs() }
                File(FileUtils.getStoragePath("RestoreVideo")).apply { if (!exists()) mkdirs() }
                File(FileUtils.getStoragePath("RestorePhoto")).apply { if (!exists()) mkdirs() }
            } else {
                Toast.makeText(this, getString(R.string.permission_warning), Toast.LENGTH_LONG).show()
                finish()
            }
        }
    }

    /**
     * Builds a list of storage root paths. It first takes the removable volumes from the app's
     * external files dirs. Only if none are found does it fall back to parsing the output of
     * mount.
     */
    fun getStorageRoots(): Array<String> {
        val roots = ArrayList<String>()
        val externalDirs = getExternalFilesDirs(null)
        if (externalDirs != null && externalDirs.isNotEmpty()) {
            for (dir in externalDirs) {
                try {
                    // Cuts each app-specific dir at "/Android" to get the volume root. For
                    // example, "/storage/ABCD-1234/Android/data/pkg/files" gives
                    // "/storage/ABCD-1234". A null entry throws the NullPointerException caught
                    // below and is skipped.
                    val dirPath = dir?.path?.split("/Android")!!
                    if (dirPath.isNotEmpty()) {
                        val rootDir = dirPath[0]
                        // Only removable volumes are kept. The primary storage is scanned
                        // separately in doInBackground through
                        // Environment.getExternalStorageDirectory.
                        if (Environment.isExternalStorageRemovable(dir)) {
                            roots.add(rootDir)
                        }
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }
        }
        // The shell fallback runs only when no removable volume was found through the API.
        if (roots.isEmpty()) {
            val mountOutput = StringBuilder()
            try {
                val process = ProcessBuilder()
                    .command("sh", "-c", "mount | grep /dev/block/vold")
                    .redirectErrorStream(true)
                    .start()
                process.waitFor()
                val `is` = process.inputStream
                val buffer = ByteArray(1024)
                var read: Int
                while (`is`.read(buffer).also { read = it } != -1) {
                    mountOutput.append(String(buffer, 0, read, Charsets.UTF_8))
                }
                `is`.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Output that is blank after trimming means no vold-backed mount was listed, so no
            // root is added and an empty array may be returned.
            val mounts = mountOutput.toString().trim { it <= ' ' }
            if (mounts.isNotEmpty()) {
                try {
                    val split = mountOutput.toString().split("\n")
                    for (line in split) {
                        val array = line.split(" ")
                        // Takes the third space-separated field of each mount line as the mount
                        // point. For example, "/dev/block/vold/179:65 /mnt/sdcard vfat rw" gives
                        // "/mnt/sdcard".
                        val element = array[2]
                        if (element.isNotEmpty()) {
                            roots.add(element)
                        }
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }
        }
        return roots.toTypedArray()
    }

    private fun setupClickListeners() {
        binding.cvImage.setOnClickListener(this)
        binding.cvAudio.setOnClickListener(this)
        binding.cvVideo.setOnClickListener(this)
        binding.cvDocument.setOnClickListener(this)
        binding.cvContact.setOnClickListener(this)
    }

    /**
     * Stores a recycle bin size limit in default shared preferences under "recycle_bin_max_mem",
     * measured against a quarter of the current free space in MB.
     */
    private fun configureRecycleBinLimit() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        val editor = preferences.edit()
        // With 8000 MB free, size is 2000.
        val size = RecycleBinManager.getInstance().getFreeSpaceMb(RecycleBinManager.getInstance().rootPath).toInt() / 4
        // A stored limit above the quarter is lowered to it. For example, a stored 3000 becomes
        // 2000, while a stored 1000 stays 1000.
        var max = preferences.getInt("recycle_bin_max_mem", 0)
        if (max > size) max = size
        // When nothing was stored (0), the limit becomes a quarter of size. With 8000 MB free that
        // is 2000 / 4 = 500, so one sixteenth of the free space.
        if (max <= 0) max = size / 4
        editor.putInt("recycle_bin_max_mem", max)
        editor.apply()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Loads the category icons through Glide rather than setting the resources directly on the
     * views.
     */
    private fun loadCategoryIcons() {
        Glide.with(this).load(R.drawable.ic_photo).into(binding.imgPhoto)
        Glide.with(this).load(R.drawable.ic_video).into(binding.imgVideo)
        Glide.with(this).load(R.drawable.ic_audio).into(binding.imgAudio)
    }

    /**
     * Makes the status bar transparent and lets the window draw behind it. The gradient is set on
     * the decor view so it shows under the status bar area.
     */
    private fun setupWindow() {
        val background = ContextCompat.getDrawable(this, R.drawable.bg_gradient_main)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.setBackground(background)
    }

    /**
     * requestCode here is either a FileType value, REQUEST_PERMISSION_CONTACT_STORAGE, or
     * DIALOG_TYPE_GENERAL. The Allow handler turns it into the real permission request code.
     */
    fun showPermissionDialog(requestCode: Int) {
        val dialogBinding = DialogPermissionBinding.inflate(LayoutInflater.from(this))
        // The dialog is shown before it is styled. The window exists only after show(), so the
        // background and layout calls below need this order.
        permissionDialog = AlertDialog.Builder(this)
            .setView(dialogBinding.root)
            .show()

        permissionDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Sets the dialog to 90% of the screen width. For example, a screen 1080 px wide gives a
        // dialog 972 px wide.
        permissionDialog?.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.9).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // A tap outside the dialog does not close it, so only No or Allow close it.
        permissionDialog?.setCanceledOnTouchOutside(false)

        // Only the contacts request changes the text and icon. Every storage case keeps the
        // layout's default text with the database icon.
        if (requestCode == FileType.CONTACT.type) {
            dialogBinding.tvContentPermission.setText(getString(R.string.content_contact_permission))
            Glide.with(this).load(R.drawable.ic_contact_permission).into(dialogBinding.imgIcon)
        } else {
            Glide.with(this).load(R.drawable.ic_database).into(dialogBinding.imgIcon)
        }

        dialogBinding.tvNo.setOnClickListener { permissionDialog?.dismiss() }
        // The dialog is dismissed before any request, so it is not left on screen under the system
        // permission prompt or the settings page.
        dialogBinding.tvAllow.setOnClickListener {
            permissionDialog?.dismiss()
            // canRequestPermission is read when the button is tapped, not when the dialog is
            // built, so a denial that happened in between already counts.
            if (canRequestPermission) {
                // Maps the dialog's code to the request code that onRequestPermissionsResult uses
                // to decide which scan to start. For example, FileType.AUDIO.type maps to
                // REQUEST_PERMISSION_AUDIO, which leads to startScan(FileType.AUDIO.type).
                if (requestCode == FileType.AUDIO.type) {
                    requestStoragePermission(REQUEST_PERMISSION_AUDIO)
                } else if (requestCode == FileType.VIDEO.type) {
                    requestStoragePermission(REQUEST_PERMISSION_VIDEO)
                } else if (requestCode == FileType.PHOTO.type) {
                    requestStoragePermission(REQUEST_PERMISSION_PHOTO)
                } else if (requestCode == FileType.DOCUMENT.type) {
                    requestStoragePermission(REQUEST_PERMISSION_DOCUMENT)
                } else if (requestCode == FileType.CONTACT.type) {
                    requestContactPermission(REQUEST_PERMISSION_CONTACT)
                } else if (requestCode == REQUEST_PERMISSION_CONTACT_STORAGE) {
                    requestStoragePermission(REQUEST_PERMISSION_CONTACT_STORAGE)
                } else {
                    requestStoragePermission(REQUEST_PERMISSION_DEFAULT)
                }
            } else {
                // When asking again is no longer allowed, the app details settings page is opened
                // for a manual grant.
                AppSettings.openAppSettings(this)
            }
        }
    }

    fun requestContactPermission(requestCode: Int) {
        // Below Android 6 nothing is requested, because contact permission is already granted at
        // install time there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), requestCode)
        }
    }

    /**
     * Chooses how to ask for storage by platform release: runtime READ and WRITE permissions on
     * Android 6 to 10, the all-files access settings screen on Android 11 and later, and nothing
     * below Android 6.
     */
    fun requestStoragePermission(requestCode: Int) {
        permissions = ArrayList()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                requestPermissions(permissions.toTypedArray(), requestCode)
            } else {
                // The settings URI is built from a fixed package string rather than packageName,
                // so this screen opens for that package name only.
                val uri = Uri.parse("package:com.elrelin.filerecovery")
                val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri)
                try {
                    // The launch is wrapped because a device may have no activity for this
                    // settings action. In that case the exception is printed and no result
                    // arrives.
                    manageStorageLauncher.launch(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Starts a background scan for one category only when no scan is running and no result screen
     * reports itself as visible or running.
     */
    fun startScan(fileType: Int) {
        if (scanTask != null && scanTask!!.status === AsyncTask.Status.RUNNING) {
            Toast.makeText(this, getString(R.string.scan_wait), Toast.LENGTH_LONG).show()
        } else if (AlbumPhotoActivity.isAppVisible || AlbumVideoActivity.isAppVisible || AlbumAudioActivity.isAppVisible || AlbumDocumentActivity.isForeground || ContactActivity.isRunning) {
            Toast.makeText(this, getString(R.string.scan_wait), Toast.LENGTH_LONG).show()
        } else {
            // Only the chosen category's list is cleared, so the results of other categories from
            // earlier scans stay in memory. The inner visibility checks are always true here,
            // because the branch above already excluded the visible cases.
            if (fileType == FileType.PHOTO.type) {
                if (!AlbumPhotoActivity.isAppVisible) photoAlbums.clear()
            } else if (fileType == FileType.VIDEO.type) {
                if (!AlbumVideoActivity.isAppVisible) videoAlbums.clear()
            } else if (fileType == FileType.AUDIO.type) {
                if (!AlbumAudioActivity.isAppVisible) audioAlbums.clear()
            } else if (fileType == FileType.DOCUMENT.type) {
                if (!AlbumDocumentActivity.isForeground) documentAlbums.clear()
            } else if (fileType == FileType.CONTACT.type) {
                if (!ContactActivity.isRunning) contactList.clear()
            }

            // Swaps the category row for the search animation and counter. onPostExecute reverses
            // each of these changes.
            binding.rlAnimation.setVisibility(View.VISIBLE)
            binding.rowFirst.setVisibility(View.GONE)
            binding.tvNumber.setVisibility(View.VISIBLE)
            binding.tvNumber.setText(getString(R.string.recovering_data))
            binding.ivSearch.setVisibility(View.VISIBLE)
            binding.ivSearch.playAnimation()

            // A new task is made for every scan, because an AsyncTask instance can run only once.
            scanTask = ScanAsyncTask(fileType, this)
            scanTask!!.execute()
        }
    }

    /**
     * Scans on the AsyncTask background thread and writes straight into the companion's static
     * lists. The UI is touched only in onProgressUpdate and onPostExecute, which run on the main
     * thread.
     */
    class ScanAsyncTask(private val fileType: Int, context: MainActivity) : AsyncTask<Void, Int, Void>() {
        private val activityRef = WeakReference<MainActivity>(context)
        /**
         * The activity is taken from the WeakReference once, at construction. All later checks use
         * that same instance, and isFinishing is what stops work for a closing screen.
         */
        private val activity = activityRef.get()
        private var audioModels = ArrayList<AudioModel>()
        var photoModels = ArrayList<PhotoModel>()
        private var videoModels = ArrayList<VideoModel>()
        private var documentModels = ArrayList<DocumentModel>()
        private var contactFiles = ArrayList<File>()
        /**
         * Counts every accepted file across all folders of one scan, and is published as the
         * on-screen count. onPreExecute resets it to 0.
         */
        private var progressCount = 0

        /**
         * Scans each removable root found by getStorageRoots. The primary storage is scanned
         * afterwards in doInBackground, so a root reported by both is scanned twice.
         */
        private fun scanPhotoFolders() {
            if (activity != null) {
                if (activity.isFinishing) return
                val roots = activity.getStorageRoots()
                roots.forEach { rootPath ->
                    File(rootPath).run { if (exists()) collectPhotoFiles(rootPath, listFiles()) }
                }
            }
        }

        private fun scanVideoFolders() {
            if (activity != null) {
                if (activity.isFinishing) return
                // getStorageRoots runs twice here, once for the emptiness check and once for the
                // loop, so the mount fallback may start a shell twice.
                if (activity.getStorageRoots().isNotEmpty()) {
                    val roots = activity.getStorageRoots()
                    roots.forEach { rootPath ->
                        File(rootPath).run { if (exists()) collectVideoFiles(rootPath, listFiles()) }
                    }
                }
            }
        }

        private fun scanAudioFolders() {
            if (activity != null) {
                if (activity.isFinishing) return
                if (activity.getStorageRoots().isNotEmpty()) {
                    val roots = activity.getStorageRoots()
                    roots.forEach { rootPath ->
                        File(rootPath).run { if (exists()) collectAudioFiles(rootPath, listFiles()) }
                    }
                }
            }
        }

        /**
         * Collects .vcf files under each removable root. Unlike the other scans, no folder path is
         * passed, because contacts are merged into one flat list rather than albums.
         */
        private fun scanContactFolders() {
            if (activity != null) {
                if (activity.isFinishing) return
                if (activity.getStorageRoots().isNotEmpty()) {
                    val roots = activity.getStorageRoots()
                    roots.forEach { rootPath ->
                        File(rootPath).run { if (exists()) collectContactFiles(listFiles()) }
                    }
                }
            }
        }

        private fun scanDocumentFolders() {
            if (activity != null) {
                if (activity.isFinishing) return
                if (activity.getStorageRoots().isNotEmpty()) {
                    val roots = activity.getStorageRoots()
                    roots.forEach { rootPath ->
                        File(rootPath).run { if (exists()) collectDocumentFiles(rootPath, listFiles()) }
                    }
                }
            }
        }

        /**
         * Each call keeps its own audioModels buffer and wraps what it holds when its loop ends
         * into one album for rootPath, so a folder's files never land in a subfolder's album.
         */
        private fun collectAudioFiles(rootPath: String, files: Array<File>?) {
            val audioModels = ArrayList<AudioModel>()
            if (files != null) {
                for (i in files.indices) {
                    if (files[i].isDirectory) {
                        val dirPath = files[i].path
                        val folderFiles = FileUtils.listFilesSafe(dirPath)
                        if (folderFiles.isNotEmpty()) {
                            collectAudioFiles(dirPath, folderFiles)
                        }
                    } else {
                        val filePath = files[i].path
                        // The extension match is case-sensitive, so "SONG.MP3" is skipped.
                        if (filePath.endsWith(".mp3") || filePath.endsWith(".aac") || filePath.endsWith(".amr") || filePath.endsWith(".m4a") || filePath.endsWith(".ogg") || filePath.endsWith(".wav") || filePath.endsWith(".flac")) {
                            val audioFile = File(filePath)
                            val length = audioFile.length()
                            // Files of 10000 bytes or less are left out. For example, a 9,800-byte
                            // .mp3 is skipped and a 10,001-byte one is kept.
                            if (length > 10000) {
                                audioModels.add(AudioModel(filePath, audioFile.lastModified(), length))
                                // Publishes the running total, not a per-folder count. If an
                                // earlier folder gave 12 files, the first file here shows as 13.
                                publishProgress(++progressCount)
                            }
                        }
                    }
                }
            }
            if (audioModels.isNotEmpty()) {
                if (activity == null || activity.isFinishing) return
                // Folders whose path contains the app's DataRecovery storage path are not turned
                // into albums. Their files still add to the progress count.
                if (!rootPath.contains(FileUtils.getStoragePath(DATA_RECOVERY_FOLDER))) {
                    val album = AlbumAudio().apply {
                        strFolder = rootPath
                        lastModified = File(rootPath).lastModified()
                        // Sorting o2 against o1 puts newer files first. For example, files
                        // modified at 300 and 100 are stored as 300, 100.
                        audioModels.sortWith { o1, o2 -> o2.lastModified.compareTo(o1.lastModified) }
                        listAudio = ArrayList(audioModels)
                    }
                    audioAlbums.add(album)
                }
            }
            // The album keeps its own copy made with ArrayList(...) above, so clearing this local
            // buffer leaves the album intact.
            audioModels.clear()
        }

        /**
         * Recursion and parsing share the contactFiles field. Each call parses and clears whatever
         * has been gathered when its loop ends, so files found in a subfolder are read by that
         * subfolder's call, and each file is parsed once.
         */
        private fun collectContactFiles(files: Array<File>?) {
            if (files != null) {
                for (i in files.indices) {
                    if (files[i].isDirectory) {
                        val dirPath = files[i].path
                        val folderFiles = FileUtils.listFilesSafe(dirPath)
                        if (folderFiles.isNotEmpty()) {
                            collectContactFiles(folderFiles)
                        }
                    } else {
                        val filePath = files[i].path
                        // A .vcf file counts only if it is not empty. The extension check is
                        // case-sensitive.
                        if (filePath.endsWith(".vcf")) {
                            val vcfFile = files[i]
                            if (vcfFile.length() > 0) {
                                contactFiles.add(vcfFile)
                            }
                        }
                    }
                }
            }
            // Contacts are appended, and nothing is removed here, so a contact found both on the
            // device and in a .vcf file appears twice in contactList.
            for (vcfFile in contactFiles) {
                val vcfContacts = ContactIntentHelper.readVcfContacts(vcfFile)
                if (vcfContacts.isNotEmpty()) {
                    contactList.addAll(vcfContacts)
                }
            }
            // Clearing the list is what keeps a parent call from parsing files already handled by
            // a nested call.
            contactFiles.clear()
        }

        /**
         * Works like collectAudioFiles, except that FileUtil.hasDocumentExtension decides which
         * files qualify.
         */
        private fun collectDocumentFiles(rootPath: String, files: Array<File>?) {
            val documentModels = ArrayList<DocumentModel>()
            if (files != null) {
                for (i in files.indices) {
                    if (files[i].isDirectory) {
                        val dirPath = files[i].path
                        val folderFiles = FileUtils.listFilesSafe(dirPath)
                        if (folderFiles.isNotEmpty()) {
                            collectDocumentFiles(dirPath, folderFiles)
                        }
                    } else {
                        val filePath = files[i].path
                        if (FileUtil.hasDocumentExtension(filePath)) {
                            val docFile = File(files[i].path)
                            val length = docFile.length()
                            // The same 10000-byte floor as audio applies, so very small documents
                            // are not listed.
                            if (length > 10000) {
                                documentModels.add(DocumentModel(files[i].path, docFile.lastModified(), length))
                                publishProgress(++progressCount)
                            }
                        }
                    }
                }
            }
            if (documentModels.isNotEmpty()) {
                if (activity == null || activity.isFinishing) return
                if (!rootPath.contains(FileUtils.getStoragePath(DATA_RECOVERY_FOLDER))) {
                    val album = AlbumDocument().apply {
                        strFolder = rootPath
                        lastModified = File(rootPath).lastModified()
                        documentModels.sortWith { o1, o2 -> o2.lastModified.compareTo(o1.lastModified) }
                        listDocument = ArrayList(documentModels)
                    }
                    documentAlbums.add(album)
                }
            }
            documentModels.clear()
        }

        /**
         * A photo must be decodable as an image before its extension is looked at. Any decodable
         * file can enter the list, not only jpg, jpeg, png or gif.
         */
        private fun collectPhotoFiles(rootPath: String, files: Array<File>?) {
            val photoModels = ArrayList<PhotoModel>()
            if (files != null) {
                for (i in files.indices) {
                    if (files[i].isDirectory) {
                        val dirPath = files[i].path
                        val folderFiles = FileUtils.listFilesSafe(dirPath)
                        if (folderFiles.isNotEmpty()) {
                            collectPhotoFiles(dirPath, folderFiles)
                        }
                    } else {
                        // inJustDecodeBounds reads only the header for the size, so no pixel
                        // memory is allocated for each file scanned.
                        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                        BitmapFactory.decodeFile(files[i].path, options)
                        // BitmapFactory leaves outWidth and outHeight at -1 when it cannot decode
                        // a file, so files that are not images are skipped here.
                        if (options.outWidth != -1 && options.outHeight != -1) {
                            val filePath = files[i].path
                            // Common extensions need more than 10000 bytes. For example, a 9 KB
                            // .png thumbnail is dropped.
                            if (filePath.endsWith(".jpg") || filePath.endsWith(".jpeg") || filePath.endsWith(".png") || filePath.endsWith(".gif")) {
                                val photoFile = File(files[i].path)
                                val length = photoFile.length()
                                if (length > 10000) {
                                    photoModels.add(PhotoModel(files[i].path, photoFile.lastModified(), length))
                                    publishProgress(++progressCount)
                                }
                            } else {
                                val otherFile = File(filePath)
                                val length = otherFile.length()
                                // Any other decodable file is kept when its size is from 1 byte up
                                // to 19,999,999 bytes. A 20,000,000-byte file fails the test.
                                if (length > 0 && length < MAX_PHOTO_SIZE) {
                                    photoModels.add(PhotoModel(filePath, otherFile.lastModified(), length))
                                    publishProgress(++progressCount)
                                }
                            }
                        }
                    }
                }
            }
            if (photoModels.isNotEmpty()) {
                if (activity == null || activity.isFinishing) return
                if (!rootPath.contains(FileUtils.getStoragePath(DATA_RECOVERY_FOLDER))) {
                    val album = AlbumPhoto().apply {
                        strFolder = rootPath
                        lastModified = File(rootPath).lastModified()
                        photoModels.sortWith { o1, o2 -> o2.lastModified.compareTo(o1.lastModified) }
                        listPhoto = ArrayList(photoModels)
                    }
                    photoAlbums.add(album)
                }
            }
            photoModels.clear()
        }

        /**
         * Unlike the other collectors, video has no minimum size. The extension and a media
         * duration are stored with each file.
         */
        private fun collectVideoFiles(rootPath: String, files: Array<File>?) {
            val videoModels = ArrayList<VideoModel>()
            if (files != null) {
                for (i in files.indices) {
                    if (files[i].isDirectory) {
                        val dirPath = files[i].path
                        val folderFiles = FileUtils.listFilesSafe(dirPath)
                        if (folderFiles.isNotEmpty()) {
                            collectVideoFiles(dirPath, folderFiles)
                        }
                    } else {
                        val filePath = files[i].path
                        // Only lowercase .3gp, .mp4, .mkv and .flv endings match.
                        if (filePath.endsWith(".3gp") || filePath.endsWith(".mp4") || filePath.endsWith(".mkv") || filePath.endsWith(".flv")) {
                            val videoFile = File(filePath)
                            // This takes the text after the last dot in the path. For example,
                            // "/storage/emulated/0/clip.mp4" gives "mp4".
                            val extension = filePath.substring(filePath.lastIndexOf(".") + 1)
                            val modified = videoFile.lastModified()
                            val size = videoFile.length()
                            // The duration is read for every matching file during the scan, which
                            // adds per-file work to the background thread.
                            val duration = FileUtil.getMediaDuration(files[i])
                            videoModels.add(VideoModel(files[i].path, modified, size, extension, duration))
                            publishProgress(++progressCount)
                        }
                    }
                }
                // This album step sits inside the files != null check. A null listing therefore
                // makes no album, and the return below skips the clear when the activity is gone.
                if (videoModels.isNotEmpty()) {
                    if (activity == null || activity.isFinishing) return
                    if (!rootPath.contains(FileUtils.getStoragePath(DATA_RECOVERY_FOLDER))) {
                        val album = AlbumVideo().apply {
                            strFolder = rootPath
                            lastModified = File(rootPath).lastModified()
                            videoModels.sortWith { o1, o2 -> o2.lastModified.compareTo(o1.lastModified) }
                            listVideo = ArrayList(videoModels)
                        }
                        videoAlbums.add(album)
                    }
                }
                videoModels.clear()
            }
        }

        /**
         * Waits 2 seconds, scans only the category given by fileType, waits 3 more seconds, then
         * returns. Each category's exceptions are swallowed, so a failed scan still reaches
         * onPostExecute with whatever was collected.
         */
        override fun doInBackground(vararg params: Void): Void? {
            try {
                // This pause runs before any file access, so every scan takes at least 5 seconds
                // in total.
                Thread.sleep(2000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            // The primary shared storage root is scanned after the removable roots from
            // getStorageRoots.
            val rootPath = Environment.getExternalStorageDirectory().absolutePath

            if (fileType == FileType.PHOTO.type) {
                try {
                    scanPhotoFolders()
                    collectPhotoFiles(rootPath, FileUtils.listFilesSafe(rootPath))
                    // After all folders are done, albums are ordered by their folder's
                    // lastModified with the newest first, the same comparator used for files
                    // inside an album.
                    photoAlbums.sortWith { o1, o2 -> o2.lastModified.compareTo(o1.lastModified) }
                } catch (e: Exception) {}
            }
            if (fileType == FileType.VIDEO.type) {
                try {
                    scanVideoFolders()
                    collectVideoFiles(rootPath, FileUtils.listFilesSafe(rootPath))
                    videoAlbums.sortWith { o1, o2 -> o2.lastModified.compareTo(o1.lastModified) }
                } catch (e: Exception) {}
            }
            if (fileType == FileType.AUDIO.type) {
                try {
                    scanAudioFolders()
                    collectAudioFiles(rootPath, FileUtils.listFilesSafe(rootPath))
                    audioAlbums.sortWith { o1, o2 -> o2.lastModified.compareTo(o1.lastModified) }
                } catch (e: Exception) {}
            }
            if (fileType == FileType.DOCUMENT.type) {
                try {
                    scanDocumentFolders()
                    collectDocumentFiles(rootPath, FileUtils.listFilesSafe(rootPath))
                    documentAlbums.sortWith { o1, o2 -> o2.lastModified.compareTo(o1.lastModified) }
                } catch (e: Exception) {}
            }
            if (fileType == FileType.CONTACT.type) {
                // Device contacts are added first, outside the try block. An exception from the
                // helper would leave doInBackground without reaching onPostExecute's normal path.
                activity?.let {
                    contactList.addAll(ContactIntentHelper.getAllContacts(it))
                }
                try {
                    scanContactFolders()
                    // The shared contactFiles list is empty at this point, because every earlier
                    // collectContactFiles call cleared it.
                    collectContactFiles(FileUtils.listFilesSafe(rootPath))
                } catch (e: Exception) {}
            }

            // This pause runs after the scan, so the search animation stays on screen for at least
            // 3 more seconds.
            try {
                Thread.sleep(3000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // Runs on the main thread before doInBackground, so the count starts from 0 for every
            // scan.
            progressCount = 0
        }

        /**
         * Restores the home layout and opens the screen for the category, using
         * REQUEST_SCAN_RESULT so that onActivityResult runs when the user returns.
         */
        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            if (activity != null) {
                // If the activity is finishing, neither the UI reset nor the navigation takes
                // place, and the collected lists stay in the companion.
                if (activity.isFinishing) return
                val binding = activity.binding
                binding.ivSearch.pauseAnimation()
                binding.ivSearch.setProgress(0f)
                binding.tvNumber.setText("")
                binding.tvNumber.setVisibility(View.INVISIBLE)
                binding.rlAnimation.setVisibility(View.GONE)
                binding.rowFirst.setVisibility(View.VISIBLE)

                // The photo branch adds no "type" extra, while the other four branches add
                // FileType values.
                if (fileType == FileType.PHOTO.type) {
                    val nextIntent = Intent(activity.applicationContext,
                        if (photoAlbums.isEmpty()) NoFileActivity::class.java else AlbumPhotoActivity::class.java)
                    // applicationContext is passed to the Intent, but startActivityForResult is
                    // called on the activity, so the result still comes back to MainActivity.
                    activity.startActivityForResult(nextIntent, REQUEST_SCAN_RESULT)
                } else if (fileType == FileType.VIDEO.type) {
                    val nextIntent = Intent(activity.applicationContext,
                        if (videoAlbums.isEmpty()) NoFileActivity::class.java else AlbumVideoActivity::class.java)
                    nextIntent.putExtra("type", FileType.VIDEO.type)
                    activity.startActivityForResult(nextIntent, REQUEST_SCAN_RESULT)
                } else if (fileType == FileType.AUDIO.type) {
                    val nextIntent = Intent(activity.applicationContext,
                        if (audioAlbums.isEmpty()) NoFileActivity::class.java else AlbumAudioActivity::class.java)
                    nextIntent.putExtra("type", FileType.AUDIO.type)
                    activity.startActivityForResult(nextIntent, REQUEST_SCAN_RESULT)
                } else if (fileType == FileType.DOCUMENT.type) {
                    val nextIntent = Intent(activity.applicationContext,
                        if (documentAlbums.isEmpty()) NoFileActivity::class.java else AlbumDocumentActivity::class.java)
                    nextIntent.putExtra("type", FileType.DOCUMENT.type)
                    activity.startActivityForResult(nextIntent, REQUEST_SCAN_RESULT)
                } else if (fileType == FileType.CONTACT.type) {
                    val nextIntent = Intent(activity.applicationContext,
                        if (contactList.isEmpty()) NoFileActivity::class.java else ContactActivity::class.java)
                    nextIntent.putExtra("type", FileType.CONTACT.type)
                    activity.startActivityForResult(nextIntent, REQUEST_SCAN_RESULT)
                }
            }
        }

        override fun onProgressUpdate(vararg values: Int?) {
            super.onProgressUpdate(*values)
            if (activity != null) {
                if (activity.isFinishing) return
                // Only values[0] is shown, because each publishProgress call passes the single
                // running total. For example, 27 is shown as the files label followed by ": 27".
                activity.binding.tvNumber.setText("${activity.getString(R.string.files)}: ${values[0]}")
            }
        }
    }

    /**
     * Named AppSettings so that openAppSettings can be called as AppSettings.openAppSettings. It
     * also holds the request codes and the static album lists shared between the scan task and
     * other classes.
     */
    companion object AppSettings {
        // === Permission Request Codes ===
        const val REQUEST_PERMISSION_DEFAULT = 100
        const val REQUEST_PERMISSION_PHOTO = 101
        const val REQUEST_PERMISSION_AUDIO = 102
        const val REQUEST_PERMISSION_VIDEO = 103
        const val REQUEST_PERMISSION_DOCUMENT = 104
        const val REQUEST_PERMISSION_CONTACT = 105
        const val REQUEST_PERMISSION_CONTACT_STORAGE = 106
        const val REQUEST_SCAN_RESULT = 1001

        /**
         * Kept negative so that it equals none of the REQUEST_PERMISSION_* codes and falls through
         * to REQUEST_PERMISSION_DEFAULT in showPermissionDialog.
         */
        const val DIALOG_TYPE_GENERAL = -1

        // === Directories ===
        const val DATA_RECOVERY_FOLDER = "DataRecovery"
        const val PHOTO_RECOVERY_PREFIX = "PhotoRecovery_"

        // === File Size Constants ===
        const val MAX_PHOTO_SIZE = 20000000

        /**
         * Static and mutable, so every list outlives a single activity instance. startScan clears
         * the list for a category before ScanAsyncTask refills it, and the lists are written from
         * the background thread without locking.
         */
        @JvmField
        var photoAlbums = ArrayList<AlbumPhoto>()

        @JvmField
        var videoAlbums = ArrayList<AlbumVideo>()

        @JvmField
        var audioAlbums = ArrayList<AlbumAudio>()

        @JvmField
        var documentAlbums = ArrayList<AlbumDocument>()

        @JvmField
        var contactList = ArrayList<ContactModel>()

        /**
         * Opens the system app details page for the calling activity's own package, where the user
         * can grant permissions by hand.
         */
        fun openAppSettings(activity: android.app.Activity) {
            val intent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts("package", activity.packageName, null)
            }
            activity.startActivity(intent)
        }
    }
}
