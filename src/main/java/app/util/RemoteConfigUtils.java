/*
 * Fetches remote config values and forwards the ad display time to AdManager. It keeps the rate
 * prompt position, weekly purchase flag, item limit and discount flag in static fields read
 * through the getters here. loadFromPreferences fills those fields from AppPreferences and logs
 * not-rated and not-purchased analytics events. A successful fetch overwrites the fields and saves
 * all but the discount flag back through setItemLimit, setRatePosition and setWeeklyPurchase, so
 * the next start has the latest values even before a new fetch completes.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

import com.lanbenix.adsmodule.AdManager;
import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.activity.DataRecoveryActivity;
import com.elrelin.filerecovery.activity.ImagePreviewActivity;
import com.elrelin.filerecovery.activity.RestoreResultActivity;
import com.elrelin.filerecovery.activity.VideoPreviewActivity;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import billing.PurchaseHelper;

public final class RemoteConfigUtils {
    // Screens on which the rate prompt may be shown
    public static final long POSITION_PREVIEW = 0L;
    /**
     * Serves both as the starting itemLimit and as the fallback in
     * AppPreferences.getLimitItemCount.
     */
    public static final int DEFAULT_ITEM_LIMIT = 100;
    public static final long POSITION_RESTORE_RESULT = 1L;
    public static final long POSITION_DATA_RECOVERY = 2L;
    /**
     * The first two event names are logged by logPendingEvents, the last two by logPurchaseEvent
     * and logRateEvent.
     */
    public static final String HAS_NOT_RATE_EVENT = "photo_recovery_has_not_rate";
    public static final String HAS_NOT_PURCHASE_EVENT = "photo_recovery_has_not_purchase";
    public static final String RATE_EVENT = "photo_recovery_rate";
    public static final String PURCHASE_EVENT = "photo_recovery_purchase";
    public static final String TAG = "RemoteConfigUtils";
    /**
     * Starts at 0, which equals POSITION_PREVIEW, until loadFromPreferences or a fetch sets it.
     */
    public static long showRatePosition;
    public static boolean showWeeklyPurchase;
    /**
     * Held in memory only: each start it is false until a successful fetch or setDiscountShown
     * changes it.
     */
    public static boolean discountShown;
    public static final RemoteConfigUtils INSTANCE = new RemoteConfigUtils();
    public static int itemLimit = DEFAULT_ITEM_LIMIT;

    public static final void handleFetchResult(FirebaseRemoteConfig firebaseRemoteConfig, Activity activity, Task task) {
        // A failed fetch changes nothing, so the values loaded from preferences stay in force.
        if (task.isSuccessful()) {
            long timeShowAds = firebaseRemoteConfig.getLong("photo_recovery_time_show_ads");
            new StringBuilder().append("startFetchRemoteConfig: photo_recovery_time_show_ads: ").append(timeShowAds);
            AdManager.getInstance().setTimeShowAds(timeShowAds);
            long ratePosition = firebaseRemoteConfig.getLong("photo_recovery_show_rate_position");
            new StringBuilder().append("startFetchRemoteConfig: photo_recovery_show_rate_position: ").append(ratePosition);
            INSTANCE.setRatePosition(activity, ratePosition);
            boolean weeklyPurchase = firebaseRemoteConfig.getBoolean("photo_recovery_show_weekly_purchase");
            new StringBuilder().append("startFetchRemoteConfig: photo_recovery_show_weekly_purchase: ").append(weeklyPurchase);
            INSTANCE.setWeeklyPurchase(activity, weeklyPurchase);
            int limit = (int) firebaseRemoteConfig.getLong("photo_recovery_limit_item_count");
            new StringBuilder().append("startFetchRemoteConfig: photo_recovery_limit_item_count: ").append(limit);
            INSTANCE.setItemLimit(activity, limit);
            // Unlike the other three fetched values, this flag is not saved to AppPreferences.
            discountShown = firebaseRemoteConfig.getBoolean("show_discount_2024");
        }
    }

    public final int getItemLimit() {
        return itemLimit;
    }

    public final boolean isDiscountShown() {
        return discountShown;
    }

    public final boolean isFeatureEnabled() {
        return true;
    }

    public final boolean isFirstRunLanguage(Context context) {
        AppPreferences preferences = AppPreferences.FACTORY.getOrCreate(context);
        if (preferences != null) {
            return preferences.isFirstRunAppLanguage();
        }
        return false;
    }

    public final boolean isRatePositionMatch(Activity activity) {
        // Both preview screens share POSITION_PREVIEW. With showRatePosition 1,
        // RestoreResultActivity returns true and ImagePreviewActivity returns false; any other
        // activity returns false.
        if (activity instanceof ImagePreviewActivity || activity instanceof VideoPreviewActivity) {
            if (showRatePosition == POSITION_PREVIEW) {
                return true;
            }
        } else if (activity instanceof RestoreResultActivity) {
            if (showRatePosition == POSITION_RESTORE_RESULT) {
                return true;
            }
        } else if ((activity instanceof DataRecoveryActivity) && showRatePosition == POSITION_DATA_RECOVERY) {
            return true;
        }
        return false;
    }

    public final void loadFromPreferences(Context context) {
        AppPreferences preferences = AppPreferences.FACTORY.getOrCreate(context);
        if (preferences != null) {
            showRatePosition = preferences.getShowRatePosition();
            showWeeklyPurchase = preferences.isShowWeeklyPurchase();
            itemLimit = preferences.getLimitItemCount();
            // Runs on every load, so the not-rated and not-purchased events are logged again each
            // time while those states hold.
            INSTANCE.logPendingEvents(context, preferences);
        }
    }

    public final void logPendingEvents(Context context, AppPreferences preferences) {
        if (!preferences.isRated()) {
            // Events carry no parameters.
            FirebaseAnalytics.getInstance(context).logEvent(HAS_NOT_RATE_EVENT, null);
        }
        if (!PurchaseHelper.isPurchased(context)) {
            FirebaseAnalytics.getInstance(context).logEvent(HAS_NOT_PURCHASE_EVENT, null);
        }
    }

    public final void logPurchaseEvent(Context context) {
        FirebaseAnalytics.getInstance(context).logEvent(PURCHASE_EVENT, null);
    }

    public final void logRateEvent(Context context) {
        FirebaseAnalytics.getInstance(context).logEvent(RATE_EVENT, null);
    }

    public final void setItemLimit(Context context, int limit) {
        itemLimit = limit;
        AppPreferences preferences = AppPreferences.FACTORY.getOrCreate(context);
        if (preferences != null) {
            preferences.setLimitItemCount(limit);
        }
    }

    public final void setRatePosition(Context context, long position) {
        showRatePosition = position;
        AppPreferences preferences = AppPreferences.FACTORY.getOrCreate(context);
        if (preferences != null) {
            preferences.setShowRatePosition(showRatePosition);
        }
    }

    public final void setWeeklyPurchase(Context context, boolean show) {
        showWeeklyPurchase = show;
        AppPreferences preferences = AppPreferences.FACTORY.getOrCreate(context);
        if (preferences != null) {
            preferences.setShowWeeklyPurchase(show);
        }
    }

    /**
     * Changes only the in-memory limit; the next loadFromPreferences brings back the stored value.
     */
    public final void updateItemLimit(int limit) {
        itemLimit = limit;
    }

    public final void setDiscountShown(boolean shown) {
        discountShown = shown;
    }

    public final void fetchRemoteConfig(final Activity activity) {
        final FirebaseRemoteConfig firebaseRemoteConfig;
        try {
            firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // With a 43200-second minimum interval, fetchAndActivate reuses cached values for 12
            // hours after a fetch instead of contacting the server.
            FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(43200L)
                    .build();
            firebaseRemoteConfig.setConfigSettingsAsync(settings);
            // Values from the XML resource are used for any key the server has not supplied.
            firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            // A listener registered with an activity is removed when that activity stops, so a
            // fetch that finishes later is not applied.
            firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(activity, task -> RemoteConfigUtils.handleFetchResult(firebaseRemoteConfig, activity, task));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
