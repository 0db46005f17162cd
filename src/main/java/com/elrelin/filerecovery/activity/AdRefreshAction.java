/*
 * Wraps a StartActivity as a no-argument Kotlin function: invoke calls refresh, which reruns the
 * activity's purchase-based visibility update, then returns Unit so it can serve as an
 * ad-completion callback.
 */
package com.elrelin.filerecovery.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AdRefreshAction extends Lambda<Unit> implements Function0<Unit> {
    public final StartActivity activity;

    public AdRefreshAction(StartActivity startActivity) {
        super(0);
        this.activity = startActivity;
    }

    public final void refresh() {
        StartActivity.refreshOptions(this.activity);
    }

    @Override
    public Unit invoke() {
        refresh();
        return Unit.INSTANCE;
    }
}
