/*
 * Runs each card of the scan screen over files written into a fresh Robolectric external storage
 * and checks what lands in MainActivity's static album and contact lists. scan() opens that screen
 * from home's Scan button, clicks a card and polls waitForNext() until the background scan starts
 * the next screen; a test then folds the static lists into folder-to-file sets with found(),
 * compares them through assertFound(), and open() builds the next screen to check it stays up.
 * Those static lists and the album screens' static flags outlive any activity, so reset() clears
 * them before and after every test. Paths are compared relative to the storage root.
 */
package com.elrelin.filerecovery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import app.util.ContactIntentHelper;
import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.model.FileType;
import com.elrelin.filerecovery.recoveryaudio.AlbumAudioActivity;
import com.elrelin.filerecovery.recoveryaudio.model.AlbumAudio;
import com.elrelin.filerecovery.recoveryaudio.model.AudioModel;
import com.elrelin.filerecovery.recoverycontact.ContactActivity;
import com.elrelin.filerecovery.recoverycontact.model.ContactModel;
import com.elrelin.filerecovery.recoverydocument.AlbumDocumentActivity;
import com.elrelin.filerecovery.recoverydocument.model.AlbumDocument;
import com.elrelin.filerecovery.recoverydocument.model.DocumentModel;
import com.elrelin.filerecovery.recoveryphoto.AlbumPhotoActivity;
import com.elrelin.filerecovery.recoveryphoto.model.AlbumPhoto;
import com.elrelin.filerecovery.recoveryphoto.model.PhotoModel;
import com.elrelin.filerecovery.recoveryvideo.AlbumVideoActivity;
import com.elrelin.filerecovery.recoveryvideo.model.AlbumVideo;
import com.elrelin.filerecovery.recoveryvideo.model.VideoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/** Scan screen: each card's scan over files in the Robolectric external storage, from home's Scan button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityScanTest {
    /**
     * Storage root for this test, new each time so no earlier test's files are scanned.
     */
    private File root;
    /**
     * Folder to file set, both relative to root; sorted maps and sets make the comparison
     * order-free and failure messages readable.
     */
    private final Map<String, Set<String>> found = new TreeMap<>();

    @Before
    public void setUp() {
        // A fresh primary volume (isExternalStorageManager reads the volume list) that is the storage root,
        // with Documents and so DataRecovery under it, as on a device.
        root = ShadowEnvironment.addExternalDir("emulated-" + System.nanoTime());
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(root.toPath());
        // Grants all-files access and contact reading before any screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
        // reset() runs here as well as after each test, so state left by another test class is
        // cleared too.
        reset();
    }

    @After
    public void reset() {
        // Static lists filled by a scan and read by the album and contact screens.
        MainActivity.photoAlbums.clear();
        MainActivity.videoAlbums.clear();
        MainActivity.audioAlbums.clear();
        MainActivity.documentAlbums.clear();
        MainActivity.contactList.clear();
        // Static flags set by the album and contact screens, cleared so each test starts with none
        // marked as showing.
        AlbumPhotoActivity.isAppVisible = false;
        AlbumVideoActivity.isAppVisible = false;
        AlbumAudioActivity.isAppVisible = false;
        AlbumDocumentActivity.isForeground = false;
        ContactActivity.ContactActivityCompanion.setRunning(false);
    }

    @Test
    public void photosCardFindsDecodableImagesByFolder() throws Exception {
        png("DCIM/Camera/a.png", 80);
        // PNG data under a .jpg name still counts, because it decodes.
        png("DCIM/Camera/b.jpg", 80);
        png("Pictures/thumb.dat", 4);                  // decodable, any name: size > 0 is enough
        png("DCIM/Camera/small.png", 4);               // common extension: not over 10000 bytes
        bytes("DCIM/broken.jpg", 20000);               // not decodable
        // Files under Documents/DataRecovery are expected to be left out; each card's test has one
        // there.
        png("Documents/DataRecovery/RestorePhoto/old.png", 80);
        Intent next = scan(R.id.cvImage, AlbumPhotoActivity.class);
        for (AlbumPhoto album : MainActivity.photoAlbums)
            for (PhotoModel p : album.getListPhoto()) found(album.getStrFolder(), p.getPathPhoto());
        // Two folders hold results, DCIM/Camera and Pictures, so two albums.
        assertFound(MainActivity.photoAlbums.size(), "DCIM/Camera/a.png", "DCIM/Camera/b.jpg", "Pictures/thumb.dat");
        open(next);
    }

    @Test
    public void videosCardFindsVideoExtensionsOfAnySize() throws Exception {
        // An empty .mp4 is still listed: video is matched by extension alone.
        bytes("Movies/clip.mp4", 0);
        bytes("Movies/old.3gp", 500);
        bytes("Movies/Trips/a.mkv", 500);
        // A file at the root forms an album for the root folder itself.
        bytes("b.flv", 500);
        // .avi is not among the matched extensions, whatever its size.
        bytes("Movies/film.avi", 50000);
        bytes("Documents/DataRecovery/RestoreVideo/c.mp4", 500);
        Intent next = scan(R.id.cvVideo, AlbumVideoActivity.class);
        for (AlbumVideo album : MainActivity.videoAlbums)
            for (VideoModel v : album.getListVideo()) found(album.getStrFolder(), v.getPathVideo());
        // Three albums: Movies, Movies/Trips and the root.
        assertFound(MainActivity.videoAlbums.size(), "Movies/clip.mp4", "Movies/old.3gp", "Movies/Trips/a.mkv", "b.flv");
        open(next);
    }

    @Test
    public void audioCardFindsAudioOver10000BytesByFolder() throws Exception {
        // Seven files of 10001 bytes, one byte over the limit.
        for (String name : Arrays.asList("a.mp3", "Music/b.aac", "Music/c.amr", "Music/d.m4a", "Music/Voice/e.ogg",
                "Music/Voice/f.wav", "Music/Voice/g.flac")) bytes(name, 10001);
        // Exactly 10000 bytes is not over the limit, so it is left out.
        bytes("Music/tiny.mp3", 10000);
        // 3 GB (sparse): past an int's range, it is listed and the scan goes on
        try (RandomAccessFile big = new RandomAccessFile(bytes("Music/Voice/long.wav", 0), "rw")) {
            // 3L << 30 is 3 × 2^30 = 3221225472 bytes, above Integer.MAX_VALUE (2147483647);
            // setLength grows the file without writing data.
            big.setLength(3L << 30);
        }
        // .wma is not an accepted audio extension, whatever its size.
        bytes("Music/h.wma", 50000);
        bytes("Documents/DataRecovery/RestoreAudio/i.mp3", 50000);
        Intent next = scan(R.id.cvAudio, AlbumAudioActivity.class);
        for (AlbumAudio album : MainActivity.audioAlbums)
            for (AudioModel a : album.getListAudio()) found(album.getStrFolder(), a.getPath());
        // Three albums: the root, Music and Music/Voice.
        assertFound(MainActivity.audioAlbums.size(), "a.mp3", "Music/b.aac", "Music/c.amr", "Music/d.m4a",
                "Music/Voice/e.ogg", "Music/Voice/f.wav", "Music/Voice/g.flac", "Music/Voice/long.wav");
        open(next);
    }

    @Test
    public void documentsCardFindsDocumentsOver10000BytesByFolder() throws Exception {
        bytes("Download/report.pdf", 20000);
        // Extension matching ignores case, so .XLSX counts.
        bytes("Download/Sheets/plan.XLSX", 20000);
        bytes("Documents/notes.txt", 20000);
        // Exactly 10000 bytes is not over the limit.
        bytes("Download/small.docx", 10000);
        // An image extension is not a document, whatever its size.
        bytes("Download/photo.png", 20000);
        // Same name as the Download report, but under DataRecovery, so it is left out.
        bytes("Documents/DataRecovery/Old/report.pdf", 20000);
        Intent next = scan(R.id.cvDocument, AlbumDocumentActivity.class);
        for (AlbumDocument album : MainActivity.documentAlbums)
            for (DocumentModel d : album.getListDocument()) found(album.getStrFolder(), d.getPath());
        // Three albums: Download, Download/Sheets and Documents.
        assertFound(MainActivity.documentAlbums.size(), "Download/report.pdf", "Download/Sheets/plan.XLSX", "Documents/notes.txt");
        open(next);
    }

    @Test
    public void contactsCardFindsDeviceContactsThenVcfCards() throws Exception {
        // Registers FakeContacts under the contacts authority, so the card's query returns its one
        // device contact.
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        // Two vCards with CRLF line ends: one with a phone number, one with an e-mail.
        text("Download/backup.vcf", "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Bob Ray\r\nTEL:555 0101\r\nEND:VCARD\r\n"
                + "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Cy Dee\r\nEMAIL:cy@example.com\r\nEND:VCARD\r\n");
        // An empty .vcf yields no contacts and must not stop the scan.
        text("empty.vcf", "");
        open(scan(R.id.cvContact, ContactActivity.class));
        // The device contact comes first, then the cards in file order: 1 + 2 = 3.
        assertEquals(3, MainActivity.contactList.size());
        ContactModel ann = MainActivity.contactList.get(0);
        assertEquals("Ann Lee", ann.getName());
        // 7 comes from the provider's rows; contacts read from files carry 0, as the next test
        // checks.
        assertEquals(7, ann.getContactId());
        assertEquals(List.of("+1 555 0100"), ann.getPhoneNumbers());
        assertEquals(List.of("ann@example.com"), ann.getEmails());
        assertEquals("Bob Ray", MainActivity.contactList.get(1).getName());
        assertEquals(List.of("555 0101"), MainActivity.contactList.get(1).getPhoneNumbers());
        assertEquals(List.of("cy@example.com"), MainActivity.contactList.get(2).getEmails());
    }

    @Test
    public void emptyStorageOpensNoFileScreen() throws Exception {
        // No files at all: the audio card opens the no-file screen with the card's type in the
        // extra.
        Intent next = scan(R.id.cvAudio, NoFileActivity.class);
        assertEquals(FileType.AUDIO.getType(), next.getIntExtra("type", -1));
        assertEquals(0, MainActivity.audioAlbums.size());
        open(next);
    }

    @Test
    public void secondScanIsRefusedWhileOneRuns() throws Exception {
        bytes("Movies/clip.mp4", 500);
        MainActivity main = openFromHome();
        // Starts the photo scan, which runs in the background.
        main.findViewById(R.id.cvImage).performClick();
        // A second card while it runs only shows the scan_wait toast.
        main.findViewById(R.id.cvVideo).performClick();
        assertEquals(main.getString(R.string.scan_wait), ShadowToast.getTextOfLatestToast());
        // The only screen opened is the photo scan's no-file result, as there are no images, and
        // the video list stays empty.
        assertEquals(NoFileActivity.class.getName(), waitForNext().getComponent().getClassName());
        assertEquals(0, MainActivity.videoAlbums.size());
    }

    @Test
    public void readVcfContactsParsesCards() throws Exception {
        // Three cards with LF line ends. The first has a quoted-printable N value whose trailing
        // '=' joins the next line, a group prefix on EMAIL, and a BDAY. The second has an FN
        // folded onto a line that starts with spaces, an escaped comma, a tel: URI and
        // X-ANNIVERSARY. The third has only a NOTE.
        File vcf = text("all.vcf", "BEGIN:VCARD\nVERSION:2.1\n"
                + "N;CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:=C3=89lodie;Anne=\n;;Dr.\n"
                + "TEL;CELL:+33 1 23\nitem1.EMAIL;type=INTERNET:anne@ex.fr\nBDAY:1990-02-03\nEND:VCARD\n"
                + "BEGIN:VCARD\nVERSION:4.0\nFN:Long\n  Name\\, Jr.\nTEL;VALUE=uri:tel:+1-555\nX-ANNIVERSARY:2010-06-01\nEND:VCARD\n"
                + "BEGIN:VCARD\nVERSION:3.0\nNOTE:nothing else\nEND:VCARD\n");
        List<ContactModel> cards = ContactIntentHelper.readVcfContacts(vcf);
        // The card with no name, phone or e-mail yields no contact, leaving 2.
        assertEquals(2, cards.size());
        // N parts (family;given;middle;prefix) come out as prefix, given name, family name.
        assertEquals("Dr. Anne Élodie", cards.get(0).getName());
        assertEquals(List.of("+33 1 23"), cards.get(0).getPhoneNumbers());
        assertEquals(List.of("anne@ex.fr"), cards.get(0).getEmails());
        assertEquals(List.of("1990-02-03"), cards.get(0).getBirthdays());
        assertEquals(0, cards.get(0).getContactId());
        // Unfolding drops the line break and one leading space, and \, becomes a comma.
        assertEquals("Long Name, Jr.", cards.get(1).getName());
        // The tel: scheme is stripped from a URI-valued TEL.
        assertEquals(List.of("+1-555"), cards.get(1).getPhoneNumbers());
        assertEquals(List.of("2010-06-01"), cards.get(1).getAnniversaries());
        // A missing file gives an empty list, not an exception.
        assertEquals(0, ContactIntentHelper.readVcfContacts(new File(root, "missing.vcf")).size());
    }

    /** The device's contacts: one, with a number and an e-mail. */
    public static class FakeContacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, selection and order and answers every query with the same two rows for
         * one contact, a phone row and an e-mail row. The cursor takes the caller's projection, so
         * each row's values must match the app's column order; addRow throws when the projection
         * has a different number of columns than a row.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1, 7, Phone.CONTENT_ITEM_TYPE, "Ann Lee", null, "+1 555 0100", 2});
            cursor.addRow(new Object[]{1, 7, Email.CONTENT_ITEM_TYPE, "Ann Lee", null, "ann@example.com", 1});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private MainActivity openFromHome() {
        Activity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Scan may start more than one activity; the loop drains started intents until
        // MainActivity's, leaving intent null if none matches.
        home.findViewById(R.id.btnScan).performClick();
        Intent intent;
        while ((intent = shadowOf(home).getNextStartedActivity()) != null
                && !MainActivity.class.getName().equals(intent.getComponent().getClassName())) { }
        assertNotNull("Scan opened no MainActivity", intent);
        // MainActivity is built from the exact intent home sent, so it sees any extras Scan added.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private Intent scan(int card, Class<?> expected) throws InterruptedException {
        MainActivity main = openFromHome();
        main.findViewById(card).performClick();
        Intent next = waitForNext();
        // expected is the screen the card's scan should end on: an album screen, the contact list
        // or the no-file screen.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    // The task sleeps about 5 s around the walk; its result comes through the main looper.
    private Intent waitForNext() throws InterruptedException {
        // 300 rounds of 100 ms allow about 30 s; each round idles the main looper first so the
        // posted result can start the next screen.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(100);
        }
        fail("the scan opened no screen");
        return null;
    }

    private void open(Intent next) throws ClassNotFoundException {
        // Resolves the class from the intent, so one helper serves every result screen.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
        assertFalse(controller.get().isFinishing());
        // Pause, stop and destroy run the screen's teardown as well.
        controller.pause().stop().destroy();
    }

    private void found(String folder, String path) {
        // Album folder and file path are both stored relative to root, matching assertFound.
        String dir = rel(folder);
        found.computeIfAbsent(dir, k -> new TreeSet<>()).add(rel(path));
    }

    // Each file is listed once, in the album of its own folder, one album per folder.
    private void assertFound(int albums, String... files) {
        Map<String, Set<String>> expected = new TreeMap<>();
        // Each expected file is grouped under its parent folder relative to root; a file at the
        // root, such as a.mp3, goes under the empty string.
        for (String f : files) expected.computeIfAbsent(rel(new File(root, f).getParent()), k -> new TreeSet<>()).add(f);
        assertEquals(expected, found);
        // The album count must equal the folder count, so a folder split into two albums or an
        // empty album fails.
        assertEquals(expected.size(), albums);
    }

    private String rel(String path) {
        // For example, root/DCIM/Camera/a.png gives DCIM/Camera/a.png.
        return root.toPath().relativize(new File(path).toPath()).toString();
    }

    private File bytes(String name, int size) throws IOException {
        byte[] data = new byte[size];
        // Seeding with the size makes the contents repeat from run to run; size 0 gives an empty
        // file.
        new Random(size).nextBytes(data);
        return write(name, data);
    }

    private File text(String name, String content) throws IOException {
        return write(name, content.getBytes(StandardCharsets.UTF_8));
    }

    // Random pixels, so an 80 px side gives well over 10000 bytes and a 4 px side far less.
    private void png(String name, int side) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Random random = new Random(side);
        // OR with 0xFF000000 sets alpha to 255, so every pixel is fully opaque.
        for (int x = 0; x < side; x++) for (int y = 0; y < side; y++) bitmap.setPixel(x, y, random.nextInt() | 0xFF000000);
        File file = new File(root, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality value is ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private File write(String name, byte[] data) throws IOException {
        File file = new File(root, name);
        // Creates the folders the name implies, so any depth works.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }
}
