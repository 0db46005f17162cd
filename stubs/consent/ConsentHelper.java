// Stand-in for the ads module's consent helper: no consent form exists, so ads may never be shown.
package consent;

import android.content.Context;

public final class ConsentHelper {
    public static final ConsentHelper INSTANCE = new ConsentHelper();

    public boolean canShowAds(Context context) {
        return false;
    }
}
