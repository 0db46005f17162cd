package com.elrelin.filerecovery.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.util.AppPreferences
import app.util.RemoteConfigUtils
import com.elrelin.filerecovery.onboarding.OnboardingActivity
import com.lanbenix.languagepicker.activity.LanguageActivity

/**
 * Launcher: loads the stored remote settings and starts a fetch, shows the language picker on the
 * first run, then hands on to onboarding, which goes on to the home screen once it was done.
 */
class SplashActivity : AppCompatActivity() {
    private val languageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        AppPreferences.FACTORY.getOrCreate(this).setFirstRunAppLanguage(false)
        openOnboarding()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RemoteConfigUtils.INSTANCE.loadFromPreferences(this)
        RemoteConfigUtils.INSTANCE.fetchRemoteConfig(this)
        if (RemoteConfigUtils.INSTANCE.isFirstRunLanguage(this)) {
            languageLauncher.launch(Intent(this, LanguageActivity::class.java))
        } else {
            openOnboarding()
        }
    }

    private fun openOnboarding() {
        startActivity(Intent(this, OnboardingActivity::class.java))
        finish()
    }
}
