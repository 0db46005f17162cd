package app.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One shared executor for disk work, so folder scans and saves run off the UI thread one at a
 * time.
 */
public final class AppExecutors {
    private static AppExecutors instance;
    private final Executor diskIO;

    private AppExecutors() {
        this.diskIO = Executors.newSingleThreadExecutor();
    }

    public static synchronized AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor getDiskIO() {
        return diskIO;
    }
}
