/*
 * Wraps the banner-hiding step as a zero-argument function so that AdHelper.checkPurchase can run
 * it for this screen.
 */
package com.elrelin.filerecovery.recoverydocument;

import android.view.View;

import com.lanbenix.adsmodule.AdsConfig;

import app.binding.DocumentActivityBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Hides the banner of the given screen if the user is premium.
public final class HideBannerCallback extends Lambda implements Function0 {
    /**
     * The screen whose banner is hidden; its binding is read through
     * AlbumDocumentActivity.getBinding.
     */
    public final AlbumDocumentActivity activity;

    @Override
    public Object invoke() {
        // Returns Unit to satisfy Function0, whose callers receive the result as an Object.
        hideBanner();
        return Unit.INSTANCE;
    }

    public final void hideBanner() {
        // The premium flag is read when the callback runs, not when it is built, so a purchase
        // completed in between still hides the banner.
        if (AdsConfig.isPremium) {
            DocumentActivityBinding documentActivityBinding = AlbumDocumentActivity.getBinding(this.activity);
            if (documentActivityBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                documentActivityBinding = null;
            }
            documentActivityBinding.banner.setVisibility(View.GONE);
        }
    }

    public HideBannerCallback(AlbumDocumentActivity activity) {
        super(0);
        this.activity = activity;
    }
}
