package helper

import android.app.Activity
import android.content.Context
import com.lanbenix.adsmodule.AdManager
import com.lanbenix.adsmodule.AdsConfig

/**
 * Ads entry points of the screens. Premium users get no ads; the callback always runs once the ad
 * (if any) is closed.
 */
object AdHelper {
    @JvmStatic
    fun isAdEnabled(context: Context): Boolean = !AdsConfig.isPremium

    @JvmStatic
    fun shouldSkipAds(context: Context): Boolean = AdsConfig.isPremium

    @JvmStatic
    fun showInterstitial(activity: Activity, onDone: () -> Unit) {
        if (shouldSkipAds(activity)) {
            onDone()
        } else {
            AdManager.getInstance().showInterstitialAd(activity) { onDone() }
        }
    }

    /**
     * The premium flag is kept up to date by the billing screens, so the callback reads it as it is now.
     */
    @JvmStatic
    fun checkPurchase(activity: Activity, onChecked: () -> Unit) {
        onChecked()
    }
}
