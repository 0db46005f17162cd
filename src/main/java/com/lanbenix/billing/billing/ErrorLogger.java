/*
 * RxJava Throwable consumer, shared through one static instance, that acknowledgePurchases
 * attaches with doOnError; accept passes each error to logError.
 */
package com.lanbenix.billing.billing;

import org.jetbrains.annotations.NotNull;

import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorLogger implements Consumer<Throwable> {

    @NotNull
    public static final ErrorLogger instance = new ErrorLogger();

    public final void logError(@NotNull Throwable it) {
        String message = it.getMessage();
        new StringBuilder().append("onError: ").append(message);
    }

    @Override
    public void accept(Throwable it) {
        logError(it);
    }
}
