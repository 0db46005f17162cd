/*
 * Checks that the Robolectric application is the App class, and that the global RxJava error
 * handler present after startup drops UndeliverableException while passing any other error to the
 * current thread's uncaught-exception handler.
 */
package com.elrelin.filerecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.exceptions.UndeliverableException;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void rxErrorsReachTheThreadHandlerExceptUndeliverableOnes() throws Throwable {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        List<Throwable> seen = new ArrayList<>();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler previous = thread.getUncaughtExceptionHandler();
        // Errors are recorded in seen instead of reaching the test runner; the earlier handler is
        // put back afterwards.
        thread.setUncaughtExceptionHandler((t, e) -> seen.add(e));
        try {
            Consumer<? super Throwable> handler = RxJavaPlugins.getErrorHandler();
            handler.accept(new UndeliverableException(new IOException("late")));
            IllegalStateException other = new IllegalStateException("bug");
            handler.accept(other);
            // Only the IllegalStateException arrives, so the wrapped IOException was dropped.
            assertEquals(Collections.singletonList(other), seen);
        } finally {
            thread.setUncaughtExceptionHandler(previous);
        }
    }
}
