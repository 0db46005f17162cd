// Stand-in for the ads module's native ad view: an empty frame, no ad is loaded.
package com.lanbenix.adsmodule;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MyNativeView extends FrameLayout {
    public MyNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
