/*
 * Writes the purchased flag into the private "billing" preferences under "is_purchased"; apply
 * updates memory at once and saves to disk later.
 */
package purchase;

import android.content.Context;

/**
 * Stores the purchased flag. PurchaseHelper.isPurchased reads the same preference.
 */
public final class PurchasePrefs {

    public static final String PREFS_NAME = "billing";

    public static final String KEY_PURCHASED = "is_purchased";

    public static void setPurchased(Context context, boolean purchased) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_PURCHASED, purchased).apply();
    }
}
