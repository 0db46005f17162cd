/*
 * Full-screen gate that requests storage read and write permissions when the done button is
 * tapped. If read access is granted, it opens MainActivity and closes itself. Otherwise it shows
 * one of two dialogs. A rationale dialog re-requests the permissions. When the system no longer
 * offers a rationale, a second dialog sends the user to this app's page in system settings.
 */
package com.elrelin.filerecovery.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.elrelin.filerecovery.R
import app.binding.ActivityPermissionBinding

class PermissionActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPermissionBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, which is why it comes ahead of
        // the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        binding = ActivityPermissionBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        binding.done.setOnClickListener { requestStoragePermission() }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Both permissions are requested but only READ_EXTERNAL_STORAGE is checked, so a
            // denied write permission does not block moving on to MainActivity.
            REQUEST_STORAGE_PERMISSION -> if (hasStoragePermission()) {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            } else {
                // After a denial, false here is taken to mean the permission can no longer be
                // asked for, so only the settings route is offered.
                if (ActivityCompat
                        .shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                ) {
                    showRationaleDialog()
                } else {
                    showSettingsDialog()
                }
            }
        }
    }

    private fun hasStoragePermission(): Boolean {
        return ContextCompat
            .checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED
    }

    private fun requestStoragePermission() {
        ActivityCompat
            .requestPermissions(this,
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                REQUEST_STORAGE_PERMISSION)
    }

    private fun showRationaleDialog() {
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.deny_permission_warning))
            .setPositiveButton(getString(R.string.allow)) { dialog, which -> requestStoragePermission() }
            .setNegativeButton(getString(android.R.string.cancel)) { dialog, which -> dialog.dismiss() }
            .show()
    }

    /**
     * Cancel only closes the dialog and leaves the user on this screen, where the done button can
     * start the request again.
     */
    private fun showSettingsDialog() {
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.never_ask_permission_warning))
            .setPositiveButton(getString(R.string.settings)) { dialog, which -> openAppSettings(this) }
            .setNegativeButton(getString(android.R.string.cancel)) { dialog, which -> dialog.dismiss() }
            .show()
    }

    companion object {
        const val PERMISSION_DENIED_CODE = 2
        const val REQUEST_STORAGE_PERMISSION = 3
        /**
         * Opens this app's detail page in system settings; a null activity throws at the !! before
         * any intent is started.
         */
        fun openAppSettings(activity: Activity?) {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri: Uri = Uri.fromParts("package", activity!!.packageName, null)
            intent.data = uri
            activity.startActivity(intent)
        }
    }
}
