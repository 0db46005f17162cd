/*
 * Sets up process-wide services when the application is created: Firebase, the shared preferences
 * object, an ANR watchdog that reports main-thread stalls to Crashlytics, and a global RxJava
 * error handler that silently drops undeliverable errors. On each lifecycle start it shows an
 * app-open ad unless the splash screen is the current activity. It marks the app as started on
 * both branches.
 */
package com.elrelin.filerecovery;

import androidx.lifecycle.LifecycleOwner;

import com.lanbenix.adsmodule.AdsApplication;
import com.lanbenix.adsmodule.AppOpenAdManager;
import com.elrelin.filerecovery.activity.SplashActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.rxjava3.exceptions.UndeliverableException;

import org.jetbrains.annotations.NotNull;

import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import app.util.AppPreferences;

public final class App extends AdsApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        // The returned preferences object is discarded; the call is made so the instance exists
        // before any screen asks for it.
        AppPreferences.FACTORY.getOrCreate(this);
        ANRWatchDog monitor = new ANRWatchDog();
        // Stalls on background threads are not reported; only a blocked main thread triggers the
        // listener.
        monitor.setReportMainThreadOnly();
        monitor.setANRListener(App::logException);
        monitor.start();

        // RxJava sends errors that no subscriber can receive any more to this handler instead of
        // its default handling.
        RxJavaPlugins.setErrorHandler(UndeliverableErrorHandler.INSTANCE);
    }

    public static final void logException(ANRError e) {
        e.printStackTrace();
        // Exceptions from Crashlytics are caught and printed, so reporting an ANR cannot raise a
        // second error from the listener.
        try {
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Forwards every error except UndeliverableException to the thread's uncaught exception handler
    public enum UndeliverableErrorHandler implements Consumer {
        INSTANCE;

        public void handleError(@NotNull Throwable e) {
            // Errors that arrive after a stream has ended are swallowed here and never reach the
            // crash handler.
            if (e instanceof UndeliverableException) {
                return;
            }

            Thread t = Thread.currentThread();
            Thread.UncaughtExceptionHandler h = t.getUncaughtExceptionHandler();
            // If the thread reports no handler, the error is dropped without any output.
            if (h != null) {
                h.uncaughtException(t, e);
            }
        }

        @Override
        public void accept(Object o) {
            handleError((Throwable) o);
        }
    }

    @Override
    public void onStart(@NotNull LifecycleOwner owner) {
        // No app-open ad is shown over the splash screen; appStarted becomes true on both
        // branches.
        if (currentActivity instanceof SplashActivity) {
            appStarted = true;
        } else {
            AppOpenAdManager.getInstance().showAdIfAvailable(currentActivity, null);
            appStarted = true;
        }
    }
}
