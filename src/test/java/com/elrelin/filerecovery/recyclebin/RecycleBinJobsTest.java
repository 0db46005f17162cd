/*
 * Robolectric tests of the recycle bin. The first test drives the foreground RecycleBinService:
 * its observer copies files that appear in storage into a system folder and keeps a copy in a type
 * folder once the original is deleted. The second test drives RecycleBinActivity, which lists,
 * filters, sorts, previews, shares, deletes and empties binned files. setUp gives each test a new
 * emulated storage root, all-files access, and cleared manager, preferences and FileProvider
 * caches. tearDown destroys a started service. Observer events arrive off the main thread, so
 * waitFor polls a condition while draining the main looper.
 */
package com.elrelin.filerecovery.recyclebin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.activity.ImagePreviewActivity;
import com.elrelin.filerecovery.activity.StartActivity;
import com.elrelin.filerecovery.model.RecycleBinFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowService;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.recyclebin.RecycleBinManager;
import app.recyclebin.RecycleBinObserver;
import app.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class RecycleBinJobsTest {
    private Application app;
    /**
     * Kept so tearDown can destroy the service; it stays null in tests that never start it.
     */
    private ServiceController<RecycleBinService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps its roots in a static cache; the data folder is new for every test
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        AppPreferences.instance = null;
        // A null instance makes RecycleBinManager.getInstance create a new manager in each test.
        RecycleBinManager.instance = null;
        // One primary volume as the storage root, with the public folders under it;
        // Environment.isExternalStorageManager reads the volume list
        File root = ShadowEnvironment.addExternalDir("emulated0");
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        if (service != null) {
            // Destroying the service ends its observer so it does not keep reacting to files while
            // the next test runs.
            service.destroy();
        }
        AppPreferences.instance = null;
        RecycleBinManager.instance = null;
    }

    @Test
    public void deletedFileGoesToTheBinWhileProtectionIsOnAndSwitchingOffStopsTheService() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // recoverFile copies only with room in the public Documents folder and free RAM
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).mkdirs();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1024 × 1048576 bytes, that is 1 GiB, is reported as available memory.
        memory.availMem = 1024L * 1048576L;
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);

        // Protection is on by default: home starts the service in the foreground
        Robolectric.buildActivity(StartActivity.class).setup();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(RecycleBinService.class.getName(), start.getComponent().getClassName());
        // The first start command, with flags 0 and start id 1, makes the service create the
        // manager's observer.
        service = Robolectric.buildService(RecycleBinService.class, start).create().startCommand(0, 1);
        ShadowService shadowService = shadowOf(service.get());
        // Id 1 confirms the service moved into the foreground with its notification.
        assertEquals(1, shadowService.getLastForegroundNotificationId());
        RecycleBinManager manager = RecycleBinManager.getInstance();
        // Waits until the observer exists and is watching at least one child folder.
        waitFor(() -> manager.listener != null && !manager.listener.children.isEmpty());
        // A second start command replaces the observer and stops the first one
        RecycleBinObserver first = manager.listener;
        service.startCommand(0, 2);
        waitFor(() -> manager.listener != first && !manager.listener.children.isEmpty());
        // The empty child list of the replaced observer shows it let go of all its watches.
        assertTrue(first.children.isEmpty());

        // A finished photo appears in storage (moved in, as the emulated observer reports no CLOSE_WRITE)
        File draft = new File(app.getCacheDir(), "holiday.jpg");
        // 2048 zero bytes; passing 0 as the time keeps the file's current modification time.
        write(draft, 2048, 0);
        File photo = new File(storage, "holiday.jpg");
        assertTrue(draft.renameTo(photo));
        // The backup has the same name under systemDir and reaches 2048 bytes only once the copy
        // is complete.
        File backup = new File(manager.systemDir, "holiday.jpg");
        waitFor(() -> backup.length() == 2048);

        assertTrue(photo.delete());
        // Deleting the original leaves the backup to be kept in the photo folder, as a .jpg counts
        // as a photo.
        File kept = new File(manager.photoDir, "holiday.jpg");
        waitFor(() -> kept.length() == 2048);
        // A second photo is saved and backed up while protection is on; it is deleted later, after
        // protection is switched off.
        File saved = new File(storage, "saved.jpg");
        assertTrue(write(draft, 2048, 0).renameTo(saved));
        waitFor(() -> new File(manager.systemDir, "saved.jpg").length() == 2048);

        // The notification opens the bin screen, which lists the deleted photo
        Notification notification = shadowService.getLastForegroundNotification();
        // The last of the pending intent's saved intents is taken as the one that opens the bin
        // screen.
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        RecycleBinActivity bin = Robolectric.buildActivity(RecycleBinActivity.class, opened[opened.length - 1]).setup().visible().get();
        // Only the deleted photo is listed; saved.jpg still exists in storage and so is not in the
        // bin.
        assertEquals(Arrays.asList("holiday.jpg"), names(bin));
        assertEquals("holiday.jpg", ((TextView) row(bin, 0).findViewById(R.id.tvName)).getText().toString());

        // Protection off stops the service
        assertTrue(bin.binding.protectionSwitch.isChecked());
        bin.binding.protectionSwitch.performClick();
        assertFalse(AppPreferences.FACTORY.getOrCreate(app).isRecycleBinEnabled());
        // The switch stops the service through the application, which records the stop.
        assertEquals(RecycleBinService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // Nothing is watched any more: a photo saved while on and deleted while off stays gone
        assertTrue(saved.delete());
        // Forty rounds of 50 ms give the observer about 2 seconds to act had it still been
        // running; waitFor cannot prove that something never happens.
        for (int i = 0; i < 40; i++) {
            idle();
            Thread.sleep(50);
        }
        assertFalse(new File(manager.photoDir, "saved.jpg").exists());
    }

    @Test
    public void binScreenFiltersSortsShowsInfoDeletesOneAndEmpties() throws Exception {
        RecycleBinManager manager = RecycleBinManager.getInstance();
        // The manager is set up without the service, so files can be written straight into its
        // type folders.
        manager.init(app.getResources(), app);
        manager.createBinDirectories();
        // Times and sizes fix the expected orders: b_old at t with 300 bytes, c at t+30 s with
        // 500, a_new at t+60 s with 100, and d at t+120 s with 200.
        long t = 1_700_000_000_000L;
        write(new File(manager.photoDir, "b_old.jpg"), 300, t);
        File newPhoto = write(new File(manager.photoDir, "a_new.png"), 100, t + 60_000);
        write(new File(manager.videoDir, "c.mp4"), 500, t + 30_000);
        write(new File(manager.documentDir, "d.pdf"), 200, t + 120_000);

        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Tapping the recycle bin entry on home is what opens the bin screen.
        home.findViewById(R.id.recyclebin).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(RecycleBinActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<RecycleBinActivity> screen = Robolectric.buildActivity(RecycleBinActivity.class, open).setup().visible();
        RecycleBinActivity bin = screen.get();
        idle();
        // Photos, videos, audios, then documents, each newest first
        assertEquals(Arrays.asList("a_new.png", "b_old.jpg", "c.mp4", "d.pdf"), names(bin));

        // Position 2 keeps only videos, so c.mp4 is the only row; position 1 keeps only photos, as
        // the check after the delete shows.
        bin.binding.spinner.setSelection(2);
        idle();
        assertEquals(Arrays.asList("c.mp4"), names(bin));
        // Leaving and coming back keeps the chosen type
        screen.pause().resume();
        assertEquals(Arrays.asList("c.mp4"), names(bin));
        bin.binding.spinner.setSelection(0);
        idle();
        assertEquals(4, names(bin).size());

        // The first tap sorts names ascending and a second tap on the same item reverses the
        // order.
        shadowOf(bin).clickMenuItem(R.id.sortByName);
        assertEquals(Arrays.asList("a_new.png", "b_old.jpg", "c.mp4", "d.pdf"), names(bin));
        shadowOf(bin).clickMenuItem(R.id.sortByName);
        assertEquals(Arrays.asList("d.pdf", "c.mp4", "b_old.jpg", "a_new.png"), names(bin));
        shadowOf(bin).clickMenuItem(R.id.sortBySize);
        // Ascending by size: 100, 200, 300, 500 bytes.
        assertEquals(Arrays.asList("a_new.png", "d.pdf", "b_old.jpg", "c.mp4"), names(bin));
        shadowOf(bin).clickMenuItem(R.id.sortByDate);
        // Oldest first on the first tap, newest first on the second: t, t+30 s, t+60 s, t+120 s,
        // then the reverse.
        assertEquals(Arrays.asList("b_old.jpg", "c.mp4", "a_new.png", "d.pdf"), names(bin));
        shadowOf(bin).clickMenuItem(R.id.sortByDate);
        assertEquals(Arrays.asList("d.pdf", "a_new.png", "c.mp4", "b_old.jpg"), names(bin));
        idle();

        // A tap shows the info with open, share and delete
        row(bin, 1).performClick();
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("a_new.png", ((TextView) info.findViewById(R.id.txtNameFile)).getText().toString());
        info.findViewById(R.id.ivImage).performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(newPhoto.getPath(), preview.getStringExtra("path"));
        info.findViewById(R.id.btnShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());

        info.findViewById(R.id.btnDelete).performClick();
        // Delete asks for a confirmation in a second dialog; yes removes the file and closes the
        // info dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        idle();
        assertFalse(newPhoto.exists());
        assertFalse(info.isShowing());
        // The remaining rows keep the newest-first order.
        assertEquals(Arrays.asList("d.pdf", "c.mp4", "b_old.jpg"), names(bin));
        // The deleted row stays gone when the filter list is rebuilt
        bin.binding.spinner.setSelection(1);
        idle();
        assertEquals(Arrays.asList("b_old.jpg"), names(bin));

        shadowOf(bin).clickMenuItem(R.id.clearRecycleBin);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(0, bin.adapter.getItemCount());
        assertEquals(View.VISIBLE, bin.binding.notFoundLayout.getVisibility());
        // Both the photo and the document folders must end up empty on disk, not just in the list.
        assertEquals(0, new File(manager.photoDir).list().length + new File(manager.documentDir).list().length);
    }

    /**
     * Writes size zero bytes and sets the modification time only when it is positive; the file is
     * returned so a call can be chained, as the rename of saved.jpg does.
     */
    private static File write(File file, int size, long modified) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        if (modified > 0) {
            file.setLastModified(modified);
        }
        return file;
    }

    /**
     * Names come from the adapter's items in display order, so the lists reflect filtering and
     * sorting.
     */
    private static List<String> names(RecycleBinActivity bin) {
        List<String> names = new ArrayList<>();
        for (RecycleBinFile item : bin.adapter.items) {
            names.add(item.getFile().getName());
        }
        return names;
    }

    /**
     * Idling first lets the RecyclerView lay out; findViewHolderForAdapterPosition gives null for
     * a row that is not bound, which the assertion reports.
     */
    private static View row(RecycleBinActivity bin, int position) {
        idle();
        RecyclerView.ViewHolder holder = bin.binding.recyclerView.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Observer events and the service's set-up run on their own threads
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 tries at 50 ms, about 5 seconds; the final assertion fails the test if the
        // condition still does not hold.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
