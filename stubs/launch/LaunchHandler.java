// Stand-in for the ads module's start-up handler: loads no ads and reports nothing.
package launch;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LaunchHandler {
    public static final LaunchHandler INSTANCE = new LaunchHandler();

    public void onLaunch(Context context, boolean showAppOpen, boolean fromNotification, boolean isSplash,
            Function2<String, Long, Unit> onProgress) {
    }
}
