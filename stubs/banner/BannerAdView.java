// Stand-in for the ads module's banner: an empty frame, no ad is loaded. The constructor has the
// shape of the Kotlin default-argument constructor that the app calls.
package banner;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BannerAdView extends FrameLayout {
    public BannerAdView(Context context, ViewGroup parent, int heightDp, String adUnitId, Function0<Unit> onClick,
            int mask, DefaultConstructorMarker marker) {
        super(context);
    }
}
