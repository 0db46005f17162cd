package billing;

import android.content.Context;

import purchase.PurchasePrefs;

/**
 * Reads the purchased flag that PurchasePrefs stores; false until it has been stored.
 */
public final class PurchaseHelper {

    public static boolean isPurchased(Context context) {
        return context.getSharedPreferences(PurchasePrefs.PREFS_NAME, Context.MODE_PRIVATE).getBoolean(PurchasePrefs.KEY_PURCHASED, false);
    }
}
