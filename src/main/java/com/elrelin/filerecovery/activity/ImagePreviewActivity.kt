/*
 * Shows one image, whose path comes from the "path" intent extra, and lets the user export it to
 * the gallery, delete it or share it, from a save button or a speed-dial menu. Export picks a
 * MediaStore insert on API 29 and above and a direct file copy into the public Pictures folder
 * below that, and the MediaStore route falls back to the copy when the insert is rejected. Below
 * API 30, export first goes through the PermissionsDispatcher storage-permission wrapper, which
 * relies on permission results being forwarded from onRequestPermissionsResult. After an export,
 * or when a result comes back for the share request code, a rate dialog may appear. That depends
 * on remote config and on the stored rated flag, and closing the dialog sets that flag. Back and
 * the toolbar up arrow both go through an interstitial ad before finishing.
 */
package com.elrelin.filerecovery.activity

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.system.ErrnoException
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import com.lanbenix.adsmodule.AdManager
import com.bumptech.glide.Glide
import com.elrelin.filerecovery.R
import com.leinardi.android.speeddial.SpeedDialActionItem
import app.binding.ActivityImagePreviewBinding
import helper.ProPurchaseHelper
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions
import rate.RateDialogFragment
import rate.RateDialogContract
import app.util.AppPreferences
import app.util.FileUtil
import app.util.MediaScanner
import app.util.RemoteConfigUtils
import app.util.UriPathHelper
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

@RuntimePermissions
class ImagePreviewActivity : AppCompatActivity(), RateDialogContract.Listener {

    /**
     * Created on the first showPromoDialog call and then reused, so later calls show this same
     * instance instead of creating new ones.
     */
    private var dialogFragment: RateDialogFragment? = null
    /**
     * Null when the intent has no "path" extra; save, share and the file removal in deleteFile are
     * then skipped.
     */
    var filePath: String? = null

    private lateinit var binding: ActivityImagePreviewBinding

    /**
     * Marks the app as rated so showPromoDialog stops offering the dialog, logs the event and
     * dismisses the dialog only if it is still on screen.
     */
    override fun onRatePopupClosed() {
        AppPreferences.FACTORY.getOrCreate(this)?.setRatedApp(true)
        RemoteConfigUtils.INSTANCE.logRateEvent(this)
        dialogFragment?.takeIf { it.isVisible }?.dismiss()
    }

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ResourcesCompat.getColor(resources, R.color.color_recovered_main, null)
        binding = ActivityImagePreviewBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        filePath = intent.getStringExtra("path")
        Glide.with(this)
            .load(filePath)
            .into(binding.image)

        binding.ibtSave.setOnClickListener {
            filePath?.let {
                // From Android 11 the export runs without the runtime permission check
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    saveImage(it)
                } else {
                    saveImageWithPermissionCheck(it)
                }
                // Runs as soon as the save has been started, not when it finishes; on the
                // permission-check path the save may still be waiting for the user's answer.
                showPromoDialog()
            }
        }
        binding.speedDial.setOnActionSelectedListener { actionItem ->
            when(actionItem.id) {
                R.id.save -> {
                    filePath?.let {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            saveImage(it)
                        } else {
                            saveImageWithPermissionCheck(it)
                        }
                        showPromoDialog()
                    }
                }
                R.id.delete -> {
                    showDeleteDialog()
                }
                R.id.share -> {
                    // REQUEST_CODE is passed on so that a result coming back with it reaches
                    // onActivityResult and triggers showPromoDialog.
                    filePath?.let { FileUtil.shareImage(it, this,REQUEST_CODE) }
                }
            }
            // Returning false lets the speed dial close its menu after the action instead of
            // staying open.
            false
        }
        binding.speedDial.inflate(R.menu.menu_image_preview)

        var content = getString(R.string.delete)
        addMenuItem(R.id.delete, R.drawable.ic_delete_menu, content)
        content = getString(R.string.share_menu)
        addMenuItem(R.id.share, R.drawable.ic_share, content)
        content = getString(R.string.export_to_gallery)
        addMenuItem(R.id.save, R.drawable.ic_export, content)
    }

    /**
     * Builds one speed-dial action with the app's main colour behind a white icon and a black
     * label on a white background.
     */
    private fun addMenuItem(id: Int, @DrawableRes drawable: Int, label: String) {
        binding.speedDial.addActionItem(
            SpeedDialActionItem.Builder(id, drawable)
                .setFabBackgroundColor(ResourcesCompat.getColor(resources, R.color.color_recovered_main, null))
                .setFabImageTintColor(Color.WHITE)
                .setLabel(label)
                .setLabelColor(Color.BLACK)
                .setLabelBackgroundColor(Color.WHITE)
                .create()
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // NOTE: delegate the permission handling to generated method
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @Override
    override fun onBackPressed() {

        // finish is handed over as the ad callback rather than called here, so when the activity
        // closes is left to AdManager.
        AdManager.getInstance().showInterstitialAd(this) { finish() }
    }

    @Override
    override fun onSupportNavigateUp(): Boolean {
        // The toolbar up arrow reuses the back path, so it also passes through the interstitial
        // ad; returning true marks navigation as handled.
        onBackPressed()
        return true
    }

    /**
     * The result of File.delete is not checked, so the activity finishes whether or not the file
     * was actually removed.
     */
    private fun deleteFile() {
        try {
            filePath?.let {
                File(it).delete()
                finish()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun showDeleteDialog() {
        try {
            val alertDialogBuilder = AlertDialog.Builder(this)
            val dialogView: View =
                layoutInflater.inflate(R.layout.delete_layout, null)
            alertDialogBuilder.setView(dialogView)
            val dialog = alertDialogBuilder.create()
            // A transparent window background lets the custom delete layout's own shape show
            // instead of the default dialog frame.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialogView.findViewById<View>(R.id.no).setOnClickListener { v: View? ->
                dialog.dismiss()
            }
            dialogView.findViewById<View>(R.id.yes).setOnClickListener { v: View? ->
                deleteFile()
                dialog.dismiss()
            }
            dialog.show()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Inserts a pending MediaStore row, streams the file's bytes into it, then clears the pending
     * flag so the image becomes visible. For example, /x/IMG_1.jpg gets DISPLAY_NAME IMG_1.jpg and
     * RELATIVE_PATH Pictures/PhotoRecovery.
     */
    private fun saveToMediaStore(imgPath: String) {
        try {
            val imgFile = File(imgPath)
            val dir = "${Environment.DIRECTORY_PICTURES}/$FOLDER_NAME"
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, imgFile.name)
                put(MediaStore.MediaColumns.RELATIVE_PATH, dir)
                // IS_PENDING 1 keeps the item hidden from other apps while its bytes are still
                // being written.
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
            val collection: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val itemUri =
                try {
                    contentResolver.insert(collection, contentValues)
                } catch (ia: IllegalArgumentException) {
                    saveToLegacyStorage(imgPath)
                    return
                } catch (ise: IllegalStateException) {
                    saveToLegacyStorage(imgPath)
                    return
                }

            // A null Uri is a rejected insert too, so the legacy file copy is used.
            if (itemUri == null) return saveToLegacyStorage(imgPath)
            // readBytes loads the whole image into memory before it is written through the
            // descriptor.
            contentResolver.openFileDescriptor(itemUri, "w").use { parcelFileDescriptor ->
                ParcelFileDescriptor.AutoCloseOutputStream(parcelFileDescriptor)
                    .write(imgFile.readBytes())
            }
            // The map is cleared so the update changes only IS_PENDING and does not rewrite the
            // name or path columns.
            contentValues.clear()
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
            contentResolver.update(itemUri, contentValues, null, null)
            val path = UriPathHelper.getPath(this@ImagePreviewActivity, itemUri)
            ProPurchaseHelper.showMessage(this@ImagePreviewActivity, getString(R.string.format_file_save_at, path))
        } catch (es: ErrnoException) {
            ProPurchaseHelper.showSaveFailed(this@ImagePreviewActivity)
            es.printStackTrace()
        } catch (e: Exception) {
            ProPurchaseHelper.showSaveFailed(this@ImagePreviewActivity)
        }
    }

    /**
     * Copies into the root of public Pictures under the same file name, without the PhotoRecovery
     * subfolder. FileOutputStream truncates any existing file, so /x/IMG_1.jpg overwrites
     * Pictures/IMG_1.jpg.
     */
    private fun saveToLegacyStorage(imgPath: String) {
        try {
            val inputFile = File(imgPath)
            val galleryDir =
                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), inputFile.name)

            // Comparing with false means a null parent skips mkdirs instead of throwing.
            if (galleryDir.parentFile?.exists() == false) {
                galleryDir.parentFile?.mkdirs()
            }
            if (!galleryDir.exists()) {
                galleryDir.createNewFile()
            }
            FileInputStream(inputFile).use { inputStream ->
                FileOutputStream(galleryDir).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
            // The scan broadcast and MediaScanner both announce the new file so that it can appear
            // in gallery apps.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(galleryDir)
            sendBroadcast(intent)
            MediaScanner(this, galleryDir)
            ProPurchaseHelper.showMessage(this, getString(R.string.format_file_save_at, galleryDir.path))
        } catch (e : Exception) {
            // Any failure, from opening the source file to the scan, ends in the same copy-error
            // message.
            ProPurchaseHelper.showCopyError(this@ImagePreviewActivity)
        }
    }

    /**
     * Through the annotation, saveImageWithPermissionCheck asks for both storage permissions
     * before calling this; on API 30 and above onCreate calls it directly.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun saveImage(filePath: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveToMediaStore(filePath)
        } else {
            saveToLegacyStorage(filePath)
        }
    }

    /**
     * Shows the rate dialog only when remote config matches this position, preferences exist and
     * the app is not yet rated.
     */
    private fun showPromoDialog() {
        if (RemoteConfigUtils.INSTANCE.isRatePositionMatch(this)) {
            val appPreferences = AppPreferences.FACTORY.getOrCreate(this)
            if (appPreferences?.isRated() == false) {
                if (dialogFragment == null) {
                    dialogFragment = RateDialogFragment.newInstance()
                }

                dialogFragment?.let {
                    // A null tag means the fragment has not yet been shown with its tag, so a
                    // dialog that is already shown is not shown again.
                    if (it.tag == null) {
                        try {
                            dialogFragment?.show(supportFragmentManager, RateDialogFragment::class.java.simpleName)
                        } catch (exception: IllegalStateException) {
                            exception.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    @Override
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only REQUEST_CODE results trigger the dialog, and resultCode is ignored, so a cancelled
        // share still counts.
        if (requestCode == REQUEST_CODE) {
            showPromoDialog()
        }
    }

    companion object {
        /**
         * Subfolder under Pictures used only by the MediaStore export path.
         */
        const val FOLDER_NAME = "PhotoRecovery"
        const val REQUEST_CODE = 12345
    }
}
