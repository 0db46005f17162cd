// Stand-in for the ads module's small native ad view: an empty frame, no ad is loaded.
package com.lanbenix.adsmodule;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MySmallNativeView extends FrameLayout {
    public MySmallNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
