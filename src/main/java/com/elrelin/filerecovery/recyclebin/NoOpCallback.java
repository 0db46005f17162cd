/*
 * A singleton two-argument Kotlin function that takes a message and a progress value, ignores both
 * and returns Unit; the activity passes INSTANCE to LaunchHandler.onLaunch.
 */
package com.elrelin.filerecovery.recyclebin;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class NoOpCallback extends Lambda implements Function2 {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    public NoOpCallback() {
        super(2);
    }

    // Both values are ignored
    public final void handle(@NotNull String message, long progress) {
    }

    @Override
    public Object invoke(Object message, Object progress) {
        // A second argument that is not a Number throws ClassCastException.
        this.handle((String) message, ((Number) progress).longValue());
        return Unit.INSTANCE;
    }
}
