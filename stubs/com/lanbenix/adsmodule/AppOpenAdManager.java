// Stand-in for the ads module's app-open ad manager: no ad is ever available; a callback runs at once.
package com.lanbenix.adsmodule;

import android.app.Activity;

public final class AppOpenAdManager {
    private static final AppOpenAdManager INSTANCE = new AppOpenAdManager();

    public static AppOpenAdManager getInstance() {
        return INSTANCE;
    }

    public boolean isAdAvailable() {
        return false;
    }

    public void showAd(Activity activity, Runnable onDone) {
        if (onDone != null) {
            onDone.run();
        }
    }

    public void showAdIfAvailable(Activity activity, Runnable onDone) {
        showAd(activity, onDone);
    }
}
