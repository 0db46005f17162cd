// Stand-in for the ads module's interstitial manager: no ad is loaded or shown, and every
// "after the ad" callback runs at once.
package com.lanbenix.adsmodule;

import android.app.Activity;

public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void setAdInterval(long interval) {
    }

    public void setTimeShowAds(long time) {
    }

    public void showInterstitialAd(Activity activity, Runnable onDone) {
        if (onDone != null) {
            onDone.run();
        }
    }

    public void showAd(Activity activity, Runnable onDone) {
        showInterstitialAd(activity, onDone);
    }
}
