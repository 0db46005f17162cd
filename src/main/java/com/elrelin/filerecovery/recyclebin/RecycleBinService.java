/*
 * Keeps the recycle bin watch running as a started foreground service. onCreate puts the service
 * in the foreground with the protection notification, and each onStartCommand runs watchRecycleBin
 * on a new thread, which sets up the bin folders and installs a RecycleBinObserver on the
 * manager's root path. The observer is held in the shared RecycleBinManager singleton, so
 * onDestroy reads it from there to stop watching. Both onDestroy and onTaskRemoved cancel the
 * notifications on a background task. Binding is not supported, since onBind returns null.
 */
package com.elrelin.filerecovery.recyclebin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import kotlin.Unit;

import notification.NotificationHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.recyclebin.RecycleBinManager;
import app.recyclebin.RecycleBinObserver;

import app.util.ThreadHelper;

public final class RecycleBinService extends Service {
    @NotNull
    public static final String TAG = "BinService";
    @NotNull
    public static final RecycleBinService.Companion Companion = new RecycleBinService.Companion();

    @Override
    @Nullable
    public IBinder onBind(@NotNull Intent intent) {
        RecycleBinManager.getInstance().log(TAG, "Service onBind");
        return null;
    }

    @Override
    public void onCreate() {
        this.startForegroundNotification();
    }

    public final void startForegroundNotification() {
        try {
            // Posting again with the same id replaces this notification.
            this.startForeground(NotificationHelper.PROTECTION_ON_ID, RecycleBinManager.getInstance().createProtectionOnNotification());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        RecycleBinManager.getInstance().log(TAG, "Service onDestroy");
        // The null check covers the case where no observer has been assigned to the manager.
        RecycleBinObserver listener = RecycleBinManager.getInstance().listener;
        if (listener != null) {
            listener.stopWatching();
        }

        // Both cancellations are handed to ThreadHelper's background runner, so onDestroy returns
        // without waiting for them.
        ThreadHelper.INSTANCE.runInBackground(() -> {
            NotificationHelper.INSTANCE.cancelNotification(RecycleBinService.this);
            NotificationHelper.cancelProtection(RecycleBinService.this);
            return Unit.INSTANCE;
        });
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        RecycleBinManager.getInstance().log(TAG, "Service onStartCommand");
        // Setup runs off the main thread. Each start command starts a new thread and a new
        // observer, which replaces the one watching before.
        new Thread(() -> watchRecycleBin(this)).start();
        // The system recreates the service after killing it.
        return START_STICKY;
    }

    // Prepares the bin folders and starts observing the root path
    public static final void watchRecycleBin(RecycleBinService service) {
        // init runs before createBinDirectories and before rootPath is read for the new observer.
        RecycleBinManager.getInstance().init(service.getResources(), service);
        RecycleBinManager.getInstance().createBinDirectories();
        if (RecycleBinManager.getInstance().listener != null) {
            RecycleBinManager.getInstance().listener.stopWatching();
        }
        RecycleBinManager.getInstance().listener = new RecycleBinObserver(RecycleBinManager.getInstance().rootPath);
        RecycleBinObserver listener = RecycleBinManager.getInstance().listener;
        if (listener != null) {
            listener.startWatching();
        }

    }

    @Override
    public void onTaskRemoved(@Nullable Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Only the notifications are cancelled here; this method leaves the observer watching and
        // does not stop the service.
        ThreadHelper.INSTANCE.runInBackground(() -> {
            NotificationHelper.INSTANCE.cancelNotification(RecycleBinService.this);
            NotificationHelper.cancelProtection(RecycleBinService.this);
            return Unit.INSTANCE;
        });
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
