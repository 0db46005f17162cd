package app.recyclebin;

import android.os.FileObserver;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Watches a folder and, through one child observer per subfolder, everything below it. A kept
 * file (RecycleBinManager.accept) that is written gets a copy in the bin's .SystemInternal folder;
 * when it is deleted, recoverFile moves that copy into its category folder.
 */
public class RecycleBinObserver extends FileObserver {
    // CLOSE_WRITE and MOVED_TO refresh the copy; MODIFY and CREATE only make a first one, for
    // systems that report no CLOSE_WRITE. DELETE and MOVED_FROM (moved away, as into a trash
    // folder) recover it.
    public static final int MASK = CREATE | MODIFY | CLOSE_WRITE | MOVED_TO | DELETE | MOVED_FROM;
    public final String path;
    public final List<RecycleBinObserver> children = new ArrayList<>();

    public RecycleBinObserver(String path) {
        super(path, MASK);
        this.path = path;
    }

    @Override
    public synchronized void startWatching() {
        super.startWatching();
        // Hidden folders (thumbnails, trash) are left out
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() && !file.getName().startsWith(".")) {
                    watchChild(file);
                }
            }
        }
    }

    @Override
    public synchronized void stopWatching() {
        super.stopWatching();
        for (RecycleBinObserver child : children) {
            child.stopWatching();
        }
        children.clear();
    }

    public synchronized void watchChild(File dir) {
        RecycleBinObserver child = new RecycleBinObserver(dir.getAbsolutePath());
        children.add(child);
        child.startWatching();
    }

    // name is relative to this observer's folder, so a bare file or folder name
    @Override
    public void onEvent(int event, String name) {
        if (name == null) {
            return;
        }
        File file = new File(path, name);
        RecycleBinManager manager = RecycleBinManager.getInstance();
        switch (event & ALL_EVENTS) {
            case CREATE:
                if (file.isDirectory()) {
                    if (!name.startsWith(".")) {
                        watchChild(file);
                    }
                    break;
                }
                // A new file goes on as MODIFY
            case MODIFY:
                if (!new File(manager.systemDir + name).exists()) {
                    backup(file);
                }
                break;
            case CLOSE_WRITE:
            case MOVED_TO:
                backup(file);
                break;
            case DELETE:
            case MOVED_FROM:
                if (manager.accept(file)) {
                    manager.recoverFile(name);
                }
                break;
            default:
        }
    }

    // Copies a kept file into .SystemInternal while the bin is within its size cap
    public void backup(File file) {
        RecycleBinManager manager = RecycleBinManager.getInstance();
        if (!file.isFile() || file.getName().startsWith(".") || !manager.accept(file)) {
            return;
        }
        try {
            // The cap is stored in MB; hasRoomFor compares bytes, treats 0 as no cap and posts the
            // "bin full" status when the bin is over it.
            int maxMb = PreferenceManager.getDefaultSharedPreferences(manager.context).getInt(RecycleBinManager.MAX_MEM_KEY, 0);
            if (manager.hasRoomFor(manager.binDir, maxMb * 1048576D)) {
                manager.copyFile(file, new File(manager.systemDir + file.getName()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
