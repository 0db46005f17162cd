/*
 * Wraps, as a zero-argument Kotlin function, the action to run when an interstitial closes on the
 * album screen: if the user has become premium by then, the banner ad view is hidden.
 */
package com.elrelin.filerecovery.recoveryaudio;

import android.view.View;

import app.binding.AlbumAudioBinding;

import com.lanbenix.adsmodule.AdsConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AdCloseCallback extends Lambda implements Function0 {
    public final AlbumAudioActivity activity;

    @Override
    public Object invoke() {
        hideAd();
        return Unit.INSTANCE;
    }

    public final void hideAd() {
        if (AdsConfig.isPremium) {
            AlbumAudioBinding binding = activity.binding;
            binding.adView.setVisibility(View.GONE);
        }
    }

    public AdCloseCallback(AlbumAudioActivity activity) {
        super(0);
        this.activity = activity;
    }
}
