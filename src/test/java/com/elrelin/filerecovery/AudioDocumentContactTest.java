/*
 * End-to-end Robolectric tests of the audio, document and contact flows. Files are written under a
 * fake external storage root, a scan card on the home screen starts a real scan, and helpers pump
 * the main looper until the expected result screen is started. From there rows are tapped,
 * selected and restored, and the DataRecovery folder's contents are checked. The static album and
 * contact lists and the screens' running flags outlive any single activity, so they are cleared
 * before and after each test.
 */
package com.elrelin.filerecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrelin.filerecovery.activity.MainActivity;
import com.elrelin.filerecovery.activity.RestoreResultActivity;
import com.elrelin.filerecovery.model.FileType;
import com.elrelin.filerecovery.recoveryaudio.AlbumAudioActivity;
import com.elrelin.filerecovery.recoveryaudio.AudioActivity;
import com.elrelin.filerecovery.recoveryaudio.model.AlbumAudio;
import com.elrelin.filerecovery.recoveryaudio.model.AudioModel;
import com.elrelin.filerecovery.recoverycontact.ContactActivity;
import com.elrelin.filerecovery.recoverycontact.model.ContactModel;
import com.elrelin.filerecovery.recoverydocument.AlbumDocumentActivity;
import com.elrelin.filerecovery.recoverydocument.DocumentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.util.FileUtils;

/** Audio, document and contact results, reached from a real scan of files made under external storage. */
@RunWith(RobolectricTestRunner.class)
public class AudioDocumentContactTest {
    private File root;

    @Before
    public void setUp() {
        // One primary volume as storage root (Documents/DataRecovery under it); isExternalStorageManager reads it.
        root = ShadowEnvironment.addExternalDir("audiodoc" + System.nanoTime());
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        // Grants all-files access to the app, which the storage check reads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // Clears anything an earlier test left behind, just as it does after each test.
        reset();
    }

    @After
    public void reset() {
        MainActivity.audioAlbums.clear();
        MainActivity.documentAlbums.clear();
        MainActivity.contactList.clear();
        AlbumAudioActivity.isAppVisible = false;
        AlbumDocumentActivity.isForeground = false;
        ContactActivity.ContactActivityCompanion.setRunning(false);
    }

    @Test
    public void audioAlbumsToListThenRestoreCopiesSelection() throws Exception {
        file("Music/song_a.mp3", 12000);
        file("Music/song_b.wav", 15000);
        file("Podcasts/talk.m4a", 11000);
        // Three audio files in two folders give two albums.
        Intent next = scan(R.id.cvAudio, AlbumAudioActivity.class);

        AlbumAudioActivity albums = Robolectric.buildActivity(AlbumAudioActivity.class, next).setup().get();
        RecyclerView grid = albums.binding.recyclerView;
        assertEquals(2, rows(grid).size());
        // Album order is not assumed; the Music album's index is found from its folder path.
        int music = MainActivity.audioAlbums.get(0).getStrFolder().endsWith("/Music") ? 0 : 1;
        View row = grid.findViewHolderForAdapterPosition(music).itemView;
        // Music holds two files, so the row says "2 Audios" and its inner list shows two items.
        assertEquals("2 Audios", ((TextView) row.findViewById(R.id.tvSize)).getText().toString());
        assertEquals(2, rows(row.findViewById(R.id.recycler_list_audio)).size());
        row.performClick();
        next = shadowOf(albums).getNextStartedActivity();
        assertEquals(AudioActivity.class.getName(), next.getComponent().getClassName());
        // The list screen receives the tapped album's index as its "value" extra.
        assertEquals(music, next.getIntExtra("value", -1));

        AudioActivity list = Robolectric.buildActivity(AudioActivity.class, next).setup().get();
        RecyclerView items = list.findViewById(R.id.gv_folder);
        shadowOf(list).clickMenuItem(R.id.select_all);
        // Runs posted work so the select-all change reaches the rows before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a checked row unchecks it, leaving only song_b.wav selected.
        row(items, "song_a.mp3").performClick();
        list.findViewById(R.id.btn_restore).performClick();

        Intent result = awaitStart(list, RestoreResultActivity.class);
        // The result screen receives the number of restored files and shows it as text.
        assertEquals(1, result.getIntExtra("value", 0));
        assertEquals(Arrays.asList("song_b.wav"), restored());
        RestoreResultActivity done = Robolectric.buildActivity(RestoreResultActivity.class, result).setup().get();
        assertEquals("1", done.binding.statusText.getText().toString());
    }

    @Test
    public void documentAlbumsWithFileIconsThenRestoreAll() throws Exception {
        file("Download/report.pdf", 12000);
        file("Download/letter.docx", 13000);
        file("Download/budget.xlsx", 14000);
        Intent next = scan(R.id.cvDocument, AlbumDocumentActivity.class);

        AlbumDocumentActivity albums = Robolectric.buildActivity(AlbumDocumentActivity.class, next).setup().get();
        List<View> folders = rows(albums.binding.gvFolder);
        assertEquals(1, folders.size());
        // All three files are in Download, so one folder row shows its name with the count.
        assertEquals("Download(3)", ((TextView) folders.get(0).findViewById(R.id.tvFolder)).getText().toString());
        folders.get(0).performClick();
        next = shadowOf(albums).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), next.getComponent().getClassName());

        DocumentActivity list = Robolectric.buildActivity(DocumentActivity.class, next).setup().get();
        RecyclerView items = list.findViewById(R.id.gv_folder);
        // Each document's icon follows its extension.
        assertEquals(R.drawable.ic_pdf, icon(row(items, "report.pdf")));
        assertEquals(R.drawable.ic_word, icon(row(items, "letter.docx")));
        assertEquals(R.drawable.ic_excel, icon(row(items, "budget.xlsx")));
        // A long press offers "select all"; Yes checks every document.
        row(items, "report.pdf").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        list.findViewById(R.id.btn_restore).performClick();

        Intent result = awaitStart(list, RestoreResultActivity.class);
        // All three were restored; restored() sorts the names, so the order here is alphabetical.
        assertEquals(3, result.getIntExtra("value", 0));
        assertEquals(Arrays.asList("budget.xlsx", "letter.docx", "report.pdf"), restored());
    }

    @Test
    public void contactsListedInNameOrderAndTapOpensContact() throws Exception {
        // Registers the fake provider below under the contacts authority, so the device's contacts
        // come out as Zoe Device.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // A .vcf with two cards: one named by FN, the other only through the N field, whose given
        // name Anna becomes its name.
        Files.write(file("Download/backup.vcf", 0).toPath(), ("BEGIN:VCARD\nVERSION:3.0\nFN:bob\nTEL:555-0102\nEND:VCARD\n"
                + "BEGIN:VCARD\nVERSION:3.0\nN:;Anna;;;\nTEL:555-0103\nEND:VCARD\n").getBytes("UTF-8"));
        Intent next = scan(R.id.cvContact, ContactActivity.class);

        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, next).setup().get();
        // While the list is open, home refuses a new scan
        Robolectric.buildActivity(MainActivity.class).setup().get().startScan(FileType.PHOTO.getType());
        // The refusal shows as a toast with the scan-wait text.
        assertEquals(contacts.getString(R.string.scan_wait), ShadowToast.getTextOfLatestToast());
        RecyclerView list = contacts.findViewById(R.id.recycler_view);
        // Device and .vcf contacts together, in ContactModel's order.
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) names.add(((TextView) row.findViewById(R.id.tvName)).getText().toString());
        // Device and file contacts are merged, and the order ignores case: Anna, bob, then Zoe
        // Device.
        assertEquals(Arrays.asList("Anna", "bob", "Zoe Device"), names);

        // The device contact carries its id 70 and opens that provider entry; the .vcf contact has
        // none and opens an insert screen filled with its name.
        rows(list).get(2).performClick();
        Intent open = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content://com.android.contacts/contacts/70", open.getDataString());
        rows(list).get(1).performClick();
        open = shadowOf(contacts).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, open.getAction());
        assertEquals("bob", open.getStringExtra(ContactsContract.Intents.Insert.NAME));
    }

    @Test
    public void contactOrderPutsLetterNamesFirstThenOthersThenEmpty() {
        List<ContactModel> list = new ArrayList<>();
        for (String name : new String[]{"", "1Bob", "émile", " Zed", "anna", "Bob", "+44"}) {
            list.add(new ContactModel(0, 0, name, "", new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>()));
        }
        Collections.sort(list);
        List<String> names = new ArrayList<>();
        for (ContactModel c : list) names.add(c.getName());
        // Names that start with a letter come first, compared without accents or case and after
        // trimming, so " Zed" sorts as Zed. Names starting with other characters follow, "+44"
        // before "1Bob", and the empty name is last.
        assertEquals(Arrays.asList("anna", "Bob", "émile", " Zed", "+44", "1Bob", ""), names);
    }

    @Test
    public void tappingEveryRowCountsAsAllSelectedAndEmptyRestoreIsRefused() throws Exception {
        ArrayList<AudioModel> models = new ArrayList<>();
        for (String name : new String[]{"a.mp3", "b.mp3", "c.mp3"}) {
            File f = file("Music/" + name, 12000);
            models.add(new AudioModel(f.getPath(), f.lastModified(), f.length()));
        }
        AlbumAudio album = new AlbumAudio();
        album.setStrFolder(root + "/Music");
        album.setListAudio(models);
        MainActivity.audioAlbums.add(album);
        AudioActivity list = Robolectric.buildActivity(AudioActivity.class, new Intent().putExtra("value", 0)).setup().get();
        RecyclerView items = list.findViewById(R.id.gv_folder);

        // Ticks each row in turn by tapping it.
        for (AudioModel m : models) row(items, m.getPath().substring(m.getPath().lastIndexOf('/') + 1)).performClick();
        // One unticked again is no longer all: a long press offers "select all"
        rows(items).get(0).performClick();
        rows(items).get(0).performLongClick();
        // The dialog's heading names the action it offers.
        assertEquals("Select all", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.head)).getText().toString());
        // No closes the dialog and leaves the selection as it was.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        // Ticking that row again leaves all three checked by hand.
        rows(items).get(0).performClick();
        // All rows checked by hand: a long press now offers "deselect all".
        rows(items).get(0).performLongClick();
        assertEquals("Deselect all", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.head)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Yes on "deselect all" clears every row.
        assertEquals(0, checked(models));
        // A partial selection: the menu selects all, pressed again it deselects all.
        rows(items).get(0).performClick();
        shadowOf(list).clickMenuItem(R.id.select_all);
        assertEquals(3, checked(models));
        shadowOf(list).clickMenuItem(R.id.select_all);
        assertEquals(0, checked(models));

        // With nothing selected, restore shows a refusal toast, starts no screen and never creates
        // the DataRecovery folder.
        list.findViewById(R.id.btn_restore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list.getString(R.string.cannot_restore), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
        assertFalse(new File(FileUtils.getStoragePath(MainActivity.DATA_RECOVERY_FOLDER)).exists());
    }

    /** The device's contacts as the contacts provider gives them: one raw contact with a number. */
    public static class DeviceContacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query gets this one row, whatever its uri or selection. Values are placed by
         * position, so they line up only with a seven-column projection in the caller's order; any
         * other column count makes addRow throw.
         */
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{7, 70, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "Zoe Device", null, "555-0101", 2});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private File file(String path, int size) throws Exception {
        File f = new File(root, path);
        // Creates missing parent folders, such as Music or Download, under the fake root.
        f.getParentFile().mkdirs();
        // Writes size zero bytes; a size of 0 gives an empty file that the caller may fill
        // afterwards, as the contact test does.
        Files.write(f.toPath(), new byte[size]);
        return f;
    }

    // Taps the scan card on the home screen and waits for the real scan to open the result screen.
    private Intent scan(int cardId, Class<? extends Activity> expected) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(cardId).performClick();
        return awaitStart(main, expected);
    }

    private Intent awaitStart(Activity from, Class<? extends Activity> expected) throws Exception {
        // Up to 400 rounds of 50 ms, about 20 s, while the background scan or restore runs. Each
        // round runs the main looper so posted results are delivered; started intents for any
        // other screen are taken off the queue and skipped.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(from).getNextStartedActivity();
            // The component check passes over implicit intents, which have no component.
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(expected.getName())) {
                return next;
            }
            Thread.sleep(50);
        }
        // fail throws, so the null return is never reached.
        fail(expected.getSimpleName() + " was not started");
        return null;
    }

    private List<View> rows(RecyclerView rv) {
        // Idling first lets pending layout and binding place the rows.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> rows = new ArrayList<>();
        // Only attached children are collected, so rows scrolled out of view are missing.
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    private View row(RecyclerView rv, String title) {
        for (View row : rows(rv)) {
            // The row is matched on the exact text of its title.
            if (((TextView) row.findViewById(R.id.tvTitle)).getText().toString().equals(title)) return row;
        }
        fail("no row " + title);
        return null;
    }

    private int icon(View row) {
        // Gives the resource id the row's drawable was created from.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_image)).getDrawable()).getCreatedFromResId();
    }

    private int checked(List<AudioModel> models) {
        int n = 0;
        for (AudioModel m : models) if (m.isCheck()) n++;
        return n;
    }

    private List<String> restored() {
        // list() returns null when the folder does not exist, which the next assertion rejects.
        String[] names = new File(FileUtils.getStoragePath(MainActivity.DATA_RECOVERY_FOLDER)).list();
        assertNotNull(names);
        Arrays.sort(names);
        return Arrays.asList(names);
    }
}
