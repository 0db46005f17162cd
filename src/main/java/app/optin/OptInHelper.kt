package app.optin

import android.content.Context
import app.util.RemoteConfigUtils

/**
 * Whether the paywall follows onboarding: the remote "show weekly purchase" switch, loaded from
 * the preferences at launch and updated by the fetch.
 */
object OptInHelper {
    @JvmStatic
    fun isOptedIn(context: Context): Boolean = RemoteConfigUtils.showWeeklyPurchase
}
