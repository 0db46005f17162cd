/*
 * Handles a finished RestoreTask for the audio screen. After an interstitial ad it opens
 * RestoreResultActivity with the count of the restored items and the audio file type. The
 * selection is cleared and the list redrawn at once, without waiting for the ad callback.
 */
package com.elrelin.filerecovery.recoveryaudio

import android.content.Intent
import com.lanbenix.adsmodule.AdManager
import com.elrelin.filerecovery.activity.RestoreResultActivity
import com.elrelin.filerecovery.model.FileType
import com.elrelin.filerecovery.recoveryaudio.model.AudioModel
import task.RestoreTask

class RestoreCompleteListener(
    private val activity: AudioActivity,
    private val list: ArrayList<AudioModel>?
) : RestoreTask.OnCompleteListener {
    companion object {
        private fun startRestoreResult(activity: AudioActivity, list: ArrayList<AudioModel>?) {
            val intent = Intent(activity.applicationContext, RestoreResultActivity::class.java)
            // The count comes from the selection list captured when the restore button was tapped.
            intent.putExtra("value", list?.size)
            intent.putExtra("type", FileType.AUDIO.type)
            activity.startActivity(intent)
        }
    }

    override fun onComplete() {
        AdManager.getInstance().showInterstitialAd(activity) {
            startRestoreResult(activity, list)
        }
        activity.adapter?.uncheckAll()
        activity.adapter?.notifyDataSetChanged()
    }
}
