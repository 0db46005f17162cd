/*
 * Robolectric tests of the recycle bin. They cover which files the observer backs up into the
 * system folder, how the MB cap in preferences blocks a backup and posts a notice, and how a
 * delete event restores a backup into its category folder. Each test clears the singleton and
 * builds a fresh manager and its directories, with an observer on the manager's root path, so no
 * state carries from one test to the next.
 */
package app.recyclebin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Environment;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

/** The bin's rules: which files are kept, the size cap, and recovery of a backup on delete. */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinManagerTest {
    private Application app;
    private RecycleBinManager manager;
    private RecycleBinObserver observer;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the static instance first makes getInstance build a new manager for this test's
        // application.
        RecycleBinManager.instance = null;
        manager = RecycleBinManager.getInstance();
        manager.init(app.getResources(), app);
        // The tests write straight into these folders, so they must exist first.
        manager.createBinDirectories();
        observer = new RecycleBinObserver(manager.rootPath);
    }

    @After
    public void tearDown() {
        // Leaves no manager behind for other test classes.
        RecycleBinManager.instance = null;
    }

    @Test
    public void onlyVisibleFilesOfKeptTypesAreBackedUp() throws Exception {
        assertTrue(manager.accept(new File("IMG_1.JPG")));
        assertTrue(manager.isVideo(new File("clip.mkv")));
        assertTrue(manager.isAudio(new File("voice.m4a")));
        assertTrue(manager.isDocument(new File("report.docx")));
        assertFalse(manager.isImage(new File("report.docx")));

        File photo = write(new File(manager.rootPath, "IMG_1.JPG"), 10);
        File apk = write(new File(manager.rootPath, "setup.apk"), 10);
        File hidden = write(new File(manager.rootPath, ".thumb.jpg"), 10);
        // Only the visible JPG of a kept type lands in the system folder. The .apk is not a kept
        // type, the dot-prefixed name is hidden, and gone.jpg was never written, so there is
        // nothing to copy.
        observer.backup(photo);
        observer.backup(apk);
        observer.backup(hidden);
        observer.backup(new File(manager.rootPath, "gone.jpg"));
        assertArrayEquals(new String[]{"IMG_1.JPG"}, new File(manager.systemDir).list());
    }

    @Test
    public void aFullBinTakesNoBackupAndSaysSo() throws Exception {
        write(new File(manager.photoDir, "big.jpg"), 2 * 1048576);
        File song = write(new File(manager.rootPath, "song.mp3"), 10);
        // The cap is stored in MB
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(RecycleBinManager.MAX_MEM_KEY, 1).commit();
        // The 2 MB already in the photo folder is over the 1 MB cap, so this backup is refused.
        observer.backup(song);
        assertFalse(new File(manager.systemDir, "song.mp3").exists());
        // Exactly one notification is posted, and its text is the bin-full message.
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(com.elrelin.filerecovery.R.string.bin_str_recyclebinfull),
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Within the cap, and with no cap (0), the backup is taken
        assertTrue(manager.hasRoomFor(manager.binDir, 3 * 1048576D));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(RecycleBinManager.MAX_MEM_KEY, 0).commit();
        observer.backup(song);
        // A cap of 0 means no limit, so the same file is now copied.
        assertTrue(new File(manager.systemDir, "song.mp3").exists());
    }

    @Test
    public void aDeletedFileIsRecoveredFromItsBackupIntoItsCategory() throws Exception {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).mkdirs();
        // Recovery reads free RAM through ActivityManager; 1024 MB is well above the 50 MB
        // threshold shown below.
        setAvailableMemoryMb(1024);
        File backup = write(new File(manager.systemDir, "CLIP.MP4"), 4096);
        byte[] content = Files.readAllBytes(backup.toPath());

        // Deleting a kept file from storage recovers its backup into the Video folder
        observer.onEvent(RecycleBinObserver.DELETE, "CLIP.MP4");
        File kept = new File(manager.videoDir, "CLIP.MP4");
        assertArrayEquals(content, Files.readAllBytes(kept.toPath()));
        // 0 means nothing was recovered; here no backup of that name exists.
        assertEquals(0, manager.recoverFile("never-backed-up.jpg"));

        // Without 50 MB of free RAM nothing is copied, and the backup stays
        File note = write(new File(manager.systemDir, "note.pdf"), 10);
        setAvailableMemoryMb(40);
        assertEquals(0, manager.recoverFile("note.pdf"));
        assertFalse(new File(manager.documentDir, "note.pdf").exists());
        // So does a backup whose copy fails (its category folder is gone)
        setAvailableMemoryMb(1024);
        File photo = write(new File(manager.systemDir, "a.jpg"), 10);
        // Deleting the photo folder makes the copy into it fail.
        assertTrue(new File(manager.photoDir).delete());
        assertEquals(0, manager.recoverFile("a.jpg"));

        // The backup goes 5 s later
        for (int i = 0; i < 80 && backup.exists(); i++) {
            Thread.sleep(100);
        }
        assertFalse(backup.exists());
        assertTrue(kept.exists());
        // The extra wait shows that the failed recoveries leave their backups in place.
        Thread.sleep(500);
        assertTrue(note.exists() && photo.exists());
    }

    private void setAvailableMemoryMb(long mb) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // availMem is in bytes, so MB are multiplied by 1048576.
        memory.availMem = mb * 1048576L;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
    }

    private static File write(File file, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes size zero bytes; the tests check only length, or compare bytes read back.
            out.write(new byte[size]);
        }
        return file;
    }
}
