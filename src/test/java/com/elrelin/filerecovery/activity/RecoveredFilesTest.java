/*
 * Exercises what follows a restore: the result screen, the recovered-files tabs over the
 * DataRecovery folder, the image and video/audio previews, and when the rate prompt appears. setUp
 * points all public folders at one fresh root, clears FileProvider's cached roots so shared files
 * resolve under it, and registers Gallery under the media authority so saving to the gallery
 * writes real files that assertSaved can compare. Tests put files into restored with file(), build
 * screens with result(), recovered() or preview(), and poll through list() and assertSaved() where
 * work runs on a background executor. RemoteConfigUtils.showRatePosition and the preferences
 * singleton are static, so tearDown resets both.
 */
package com.elrelin.filerecovery.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.model.FileType;
import com.leinardi.android.speeddial.FabWithLabelView;
import com.leinardi.android.speeddial.SpeedDialView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import app.util.AppPreferences;
import app.util.FileUtils;
import app.util.RemoteConfigUtils;
import rate.RateDialogFragment;

/**
 * Restore result, the recovered-files tabs, the image and video/audio previews and the rate prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class RecoveredFilesTest {
    /**
     * The DataRecovery folder under the fresh root, where file() writes the files the screens
     * list.
     */
    private File restored;

    @Before
    public void setUp() throws Exception {
        // One storage root for the public folders, the FileProvider's external-path and all-files access
        File root = ShadowEnvironment.addExternalDir("recovered" + System.nanoTime());
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // FileProvider keeps its roots in a static cache; the root is new for every test
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Drops the preferences singleton so it is created again from this test's application.
        AppPreferences.instance = null;
        restored = new File(FileUtils.getStoragePath(MainActivity.DATA_RECOVERY_FOLDER));
        restored.mkdirs();
        // Gallery answers the MediaStore authority, so gallery inserts and file opens land in it.
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    @After
    public void tearDown() {
        // Restores the preview position so a test that changed it does not affect the next.
        RemoteConfigUtils.showRatePosition = RemoteConfigUtils.POSITION_PREVIEW;
        AppPreferences.instance = null;
    }

    @Test
    public void restoreResultShowsCountFolderAndTitleThenOpensRecoveredFiles() {
        // The prompt belongs to the recovered-files screen here, which the done button's intent
        // asks for.
        RemoteConfigUtils.showRatePosition = RemoteConfigUtils.POSITION_DATA_RECOVERY;
        FileType[] types = {FileType.PHOTO, FileType.VIDEO, FileType.AUDIO, FileType.DOCUMENT};
        int[] titles = {R.string.photo_recovery, R.string.video_recovery, R.string.audio_recovery, R.string.document_recovery};
        RestoreResultActivity a = null;
        for (int i = 0; i < 4; i++) {
            // count i + 2 gives 2, 3, 4 and 5, shown as the status text.
            a = result(types[i], i + 2);
            assertEquals(a.getString(titles[i]), a.binding.toolbar.getTitle().toString());
            assertEquals(String.valueOf(i + 2), a.binding.statusText.getText().toString());
            // The path text is the label, a newline and the folder relative to the storage root.
            assertEquals(a.getString(R.string.file_restored_to) + "\n/DataRecovery", a.binding.pathText.getText().toString());
        }
        a.binding.doneButton.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DataRecoveryActivity.class.getName(), next.getComponent().getClassName());
        // The done intent carries ACTION_SHOW_RATE so the recovered-files screen may show the
        // prompt.
        assertEquals(DataRecoveryActivity.ACTION_SHOW_RATE, next.getAction());
        assertTrue(a.isFinishing());

        // Up/Back finishes after the interstitial
        RestoreResultActivity b = result(FileType.PHOTO, 1);
        // android.R.id.home is the Up item, routed through the options-item handler.
        shadowOf(b).clickMenuItem(android.R.id.home);
        assertTrue(b.isFinishing());
    }

    @Test
    public void tabsListTheRecoveredFilesAndOpenThem() throws Exception {
        // One file per tab by extension: png photo, mp4 video, mp3 audio, pdf document.
        File photo = file("a.png"), video = file("b.mp4"), audio = file("c.mp3"), doc = file("d.pdf");
        // A dot-named file and a folder with a video extension must both be skipped.
        file(".hidden.png");
        new File(restored, "dir.mp4").mkdir();
        // Home's recovered-files card
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        home.findViewById(R.id.recovered).performClick();
        DataRecoveryActivity a = Robolectric.buildActivity(DataRecoveryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Four tabs: photo, video, audio and document.
        assertEquals(4, a.binding.recoveredTab.getTabCount());

        int[] lists = {R.id.recycler_photo, R.id.recycler_video, R.id.recycler_audio, R.id.recycler_document};
        // Only the first three rows open another screen; the document row shows a dialog instead.
        File[] files = {photo, video, audio};
        Class<?>[] opens = {ImagePreviewActivity.class, VideoPreviewActivity.class, VideoPreviewActivity.class};
        // -1 means no type extra: the image preview gets only the path.
        int[] types = {-1, FileType.VIDEO.getType(), FileType.AUDIO.getType()};
        for (int i = 0; i < 4; i++) {
            a.binding.recoveredTab.getTabAt(i).select();
            // list() waits for the tab's fragment, tagged "f" plus its index by the pager, to
            // finish loading.
            RecyclerView list = list(a, i, lists[i]);
            assertEquals(1, list.getAdapter().getItemCount()); // hidden files and folders are left out
            // Rows are laid out as children, so the first child is the only file's row.
            list.getChildAt(0).performClick();
            if (i < 3) {
                Intent open = shadowOf(a).getNextStartedActivity();
                assertEquals(opens[i].getName(), open.getComponent().getClassName());
                assertEquals(files[i].getPath(), open.getStringExtra("path"));
                assertEquals(types[i], open.getIntExtra("type", -1));
            }
        }

        // A document opens its info dialog: open, share, delete after confirming
        Dialog info = ShadowDialog.getLatestDialog();
        // Tapping the file name opens it through a chooser wrapping ACTION_VIEW.
        info.findViewById(R.id.txtNameFile).performClick();
        assertEquals(Intent.ACTION_VIEW, inner(shadowOf(a).getNextStartedActivity()).getAction());
        info.findViewById(R.id.btnShare).performClick();
        assertEquals(Intent.ACTION_SEND, inner(shadowOf(a).getNextStartedActivity()).getAction());
        info.findViewById(R.id.btnDelete).performClick();
        // The confirm dialog is now the latest one; yes deletes the file, closes the info dialog
        // and empties the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(doc.exists());
        assertFalse(info.isShowing());
        assertEquals(0, list(a, 3, R.id.recycler_document).getAdapter().getItemCount());
    }

    @Test
    public void imagePreviewSavesToGallerySharesAndDeletes() throws Exception {
        File photo = file("a.png");
        ImagePreviewActivity a = Robolectric.buildActivity(ImagePreviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class).putExtra("path", photo.getPath())).setup().get();
        // Save copies into Pictures/PhotoRecovery through the media provider.
        a.findViewById(R.id.ibtSave).performClick();
        assertSaved(a, photo, "Pictures/PhotoRecovery");

        shareAndDelete(a, a.findViewById(R.id.speedDial), photo);
    }

    @Test
    public void videoAndAudioPreviewsSaveByTypeShareAndDelete() throws Exception {
        File video = file("b.mp4"), audio = file("c.mp3");
        VideoPreviewActivity v = preview(video, FileType.VIDEO);
        // The video screen's save button; the audio screen is saved through the speed dial's save
        // action.
        v.binding.ibtSave.performClick();
        // The destination depends on the type: DCIM for video, Music for audio.
        assertSaved(v, video, "DCIM/PhotoRecovery");
        VideoPreviewActivity m = preview(audio, FileType.AUDIO);
        action(m.binding.speedDial, R.id.save);
        assertSaved(m, audio, "Music/PhotoRecovery");

        // Both previews share and delete through the same dial, each finishing itself.
        shareAndDelete(v, v.binding.speedDial, video);
        shareAndDelete(m, m.binding.speedDial, audio);
    }

    @Test
    public void ratePromptFollowsPositionAndRatedFlag() throws Exception {
        // The same singleton the screens read, created fresh because setUp dropped the old one.
        AppPreferences prefs = AppPreferences.FACTORY.getOrCreate(RuntimeEnvironment.getApplication());
        RemoteConfigUtils.showRatePosition = RemoteConfigUtils.POSITION_RESTORE_RESULT;
        // Position: restore result only, so the recovered-files screen shows nothing even with
        // ACTION_SHOW_RATE.
        RestoreResultActivity r = result(FileType.PHOTO, 1);
        assertNull(rateDialog(recovered(DataRecoveryActivity.ACTION_SHOW_RATE)));
        // Later also counts as rated and logs the rate event once.
        rateDialog(r).requireView().findViewById(R.id.rate_later).performClick();
        idle();
        assertTrue(prefs.isRated());
        assertNull(rateDialog(r));
        // Counted in the log output under the analytics tag.
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(l -> l.msg.contains(RemoteConfigUtils.RATE_EVENT)).count());
        // A new result screen shows nothing once rated.
        assertNull(rateDialog(result(FileType.PHOTO, 1)));

        // Position 2: only the recovered files opened with action_show_rate; cancelling closes it too
        prefs.setRatedApp(false);
        RemoteConfigUtils.showRatePosition = RemoteConfigUtils.POSITION_DATA_RECOVERY;
        // The result screen and a plain recovered-files open show nothing here.
        assertNull(rateDialog(result(FileType.PHOTO, 1)));
        assertNull(rateDialog(recovered(null)));
        DataRecoveryActivity d = recovered(DataRecoveryActivity.ACTION_SHOW_RATE);
        // Cancelling the dialog sets the rated flag just as a button does.
        rateDialog(d).requireDialog().cancel();
        idle();
        assertTrue(prefs.isRated());
        assertNull(rateDialog(d));

        // Position 0: a preview offers it after saving and after sharing; Rate now opens the store
        prefs.setRatedApp(false);
        RemoteConfigUtils.showRatePosition = RemoteConfigUtils.POSITION_PREVIEW;
        VideoPreviewActivity v = preview(file("b.mp4"), FileType.VIDEO);
        // Starting the share shows nothing yet; the prompt comes when the chooser's result
        // returns.
        action(v.binding.speedDial, R.id.share);
        assertNull(rateDialog(v));
        shadowOf(v).receiveResult(shadowOf(v).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        rateDialog(v).requireView().findViewById(R.id.rate_now).performClick();
        idle();
        // Rate now opens this package's store page.
        assertEquals("market://details?id=" + v.getPackageName(), shadowOf(v).getNextStartedActivity().getDataString());
        assertTrue(prefs.isRated());
        // Once rated, saving still works but brings no prompt.
        v.binding.ibtSave.performClick();
        assertSaved(v, new File(restored, "b.mp4"), "DCIM/PhotoRecovery");
        assertNull(rateDialog(v));
    }

    private RestoreResultActivity result(FileType type, int count) {
        // value carries the restored count, type the FileType code.
        return Robolectric.buildActivity(RestoreResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RestoreResultActivity.class).putExtra("value", count).putExtra("type", type.getType())).setup().get();
    }

    private DataRecoveryActivity recovered(String action) {
        // A null action gives a plain open with no rate request.
        return Robolectric.buildActivity(DataRecoveryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DataRecoveryActivity.class).setAction(action)).setup().get();
    }

    private VideoPreviewActivity preview(File f, FileType type) {
        return Robolectric.buildActivity(VideoPreviewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                VideoPreviewActivity.class).putExtra("path", f.getPath()).putExtra("type", type.getType())).setup().get();
    }

    private File file(String name) throws Exception {
        File f = new File(restored, name);
        // The contents name the file, so two files never match byte for byte.
        Files.write(f.toPath(), ("data of " + name).getBytes());
        return f;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DialogFragment rateDialog(FragmentActivity a) {
        // Idles first so a dialog shown by a posted task is found; once a dialog is dismissed the
        // lookup gives null.
        idle();
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(RateDialogFragment.class.getSimpleName());
    }

    private static Intent inner(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The intent the chooser wraps.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The tab's list once its scan (on the disk executor for photos and videos) has filled it and laid out its rows. */
    private static RecyclerView list(FragmentActivity a, int tab, int id) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about 5 s.
        for (int t = 0; t < 100; t++) {
            idle();
            androidx.fragment.app.Fragment f = a.getSupportFragmentManager().findFragmentByTag("f" + tab);
            RecyclerView list = f == null || f.getView() == null ? null : f.getView().findViewById(id);
            // Ready when the adapter exists, every item has a laid-out row and the list is
            // visible; with one file that is one row.
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == list.getChildCount()
                    && list.getVisibility() == View.VISIBLE) {
                return list;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("tab " + tab + " not loaded");
    }

    private static void action(SpeedDialView dial, int id) {
        for (int i = 0; i < dial.getChildCount(); i++) {
            View c = dial.getChildAt(i);
            // Action views are FabWithLabelView children of the dial, matched by their action item
            // id.
            if (c instanceof FabWithLabelView && ((FabWithLabelView) c).getSpeedDialActionItem().getId() == id) {
                ((FabWithLabelView) c).getFab().performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no action " + id);
    }

    /** Saving runs on the disk executor for videos: wait for the copy and its toast. */
    private static void assertSaved(Activity a, File source, String folder) throws Exception {
        // Expected copy: storage root, then folder, then the source's name.
        File saved = new File(Environment.getExternalStorageDirectory(), folder + "/" + source.getName());
        String message = a.getString(R.string.format_file_save_at, saved.getPath());
        // Loops until the toast text matches or 100 rounds of 50 ms have passed.
        for (int t = 0; t < 100 && !message.equals(ShadowToast.getTextOfLatestToast()); t++) {
            idle();
            Thread.sleep(50);
        }
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // The copy must equal the source byte for byte.
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(saved.toPath()));
    }

    /** Share starts a chooser for a result (the rate prompt may follow); Delete asks first, then removes and closes. */
    private static void shareAndDelete(Activity a, SpeedDialView dial, File f) {
        action(dial, R.id.share);
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        // Started for a result with the image preview's request code, which the video preview uses
        // too.
        assertEquals(ImagePreviewActivity.REQUEST_CODE, chooser.requestCode);
        Intent send = inner(chooser.intent);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        action(dial, R.id.delete);
        // No keeps the file.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertTrue(f.exists());
        action(dial, R.id.delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(f.exists());
        // Deleting the previewed file finishes the preview.
        assertTrue(a.isFinishing());
    }

    /** MediaStore stand-in: an inserted row is the file RELATIVE_PATH/DISPLAY_NAME under external storage. */
    public static class Gallery extends ContentProvider {
        /**
         * Row uri to file, held by this provider instance for as long as it stays registered.
         */
        private final Map<Uri, File> rows = new HashMap<>();

        @Override public boolean onCreate() { return true; }

        @Override public Uri insert(Uri uri, ContentValues v) {
            // Ids count from 1 in insertion order, appended to the given uri: the first row gets
            // id 1.
            Uri row = ContentUris.withAppendedId(uri, rows.size() + 1);
            rows.put(row, new File(Environment.getExternalStorageDirectory(),
                    v.getAsString("relative_path") + "/" + v.getAsString("_display_name")));
            return row;
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File f = rows.get(uri);
            f.getParentFile().mkdirs();
            // Opens in the mode the caller passed, so the app writes its copy through this
            // descriptor.
            return ParcelFileDescriptor.open(f, ParcelFileDescriptor.parseMode(mode));
        }

        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Answers any query with one _data row holding the row's file path, whatever the
            // projection.
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            c.addRow(new Object[]{rows.get(uri).getPath()});
            return c;
        }

        /**
         * Reports one row changed without storing anything.
         */
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 1; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }
}
