/*
 * Drives the photo and video recovery screens end to end under Robolectric with native graphics,
 * on a fake primary external volume where all-files access is granted. Each test writes real files
 * into that volume and taps a home card through scan. scan relies on waitFor to catch the album
 * screen the scan starts, and each grid is then built from an intent a click started, with rows
 * fetched by item. assertRestored reads the copies back from the recovery folder and checks both
 * their count and their bytes. After every test the static state the screens share is reset: the
 * album lists, the item limit, the premium flag and the visibility flags.
 */
package com.elrelin.filerecovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrelin.filerecovery.activity.MainActivity;
import com.elrelin.filerecovery.activity.PurchaseActivity;
import com.elrelin.filerecovery.activity.RestoreResultActivity;
import com.elrelin.filerecovery.model.FileType;
import com.elrelin.filerecovery.recoveryphoto.AlbumPhotoActivity;
import com.elrelin.filerecovery.recoveryphoto.PhotosActivity;
import com.elrelin.filerecovery.recoveryphoto.model.PhotoModel;
import com.elrelin.filerecovery.recoveryvideo.AlbumVideoActivity;
import com.elrelin.filerecovery.recoveryvideo.VideoActivity;
import com.elrelin.filerecovery.recoveryvideo.model.VideoModel;
import com.lanbenix.adsmodule.AdsConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.FileUtils;
import app.util.RemoteConfigUtils;
import task.RestoreTask;

/**
 * Photo and video results: the real scan from the home cards, album list, grid, selection, restore
 * into DataRecovery, the free item limit, and the restore copying rules.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoVideoRestoreTest {
    /**
     * Root of the fake primary volume; every test builds its source folders under it.
     */
    private File ext;
    /**
     * Target of every restore; it does not exist until a restore runs, which is how the paywall
     * tests prove nothing was copied.
     */
    private File restored;

    @Before
    public void setUp() {
        // All-files access, which FileUtils.hasStoragePermission asks for on API 30+ (the check
        // reads the first external volume, so one is added)
        ShadowEnvironment.addExternalDir("primary");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        ext = Environment.getExternalStorageDirectory();
        // Resolved through the same storage path helper the app uses, so the assertions look where
        // the restore writes.
        restored = new File(FileUtils.getStoragePath(MainActivity.DATA_RECOVERY_FOLDER));
    }

    @After
    public void tearDown() {
        // These statics outlive a test in the same JVM, so a limit of 2 or a premium flag left
        // over would change the lock icons in later tests.
        RemoteConfigUtils.itemLimit = RemoteConfigUtils.DEFAULT_ITEM_LIMIT;
        AdsConfig.isPremium = false;
        AlbumPhotoActivity.isAppVisible = false;
        AlbumVideoActivity.isAppVisible = false;
        // Clearing the lists keeps an album index such as 1 pointing at this test's scan rather
        // than at leftovers.
        MainActivity.photoAlbums.clear();
        MainActivity.videoAlbums.clear();
    }

    @Test
    public void photoFlowRestoresTheChosenPhotos() throws Exception {
        File old = new File(ext, "Pictures/Old");
        // Sides 100, 140 and 180 give three noise images of rising size, and the grid orders its
        // rows by byte length.
        File[] photos = {photo(old, "a.jpg", 100), photo(old, "b.png", 140), photo(old, "c.jpg", 180)};
        File trip = new File(ext, "DCIM/Trip");
        photo(trip, "t.jpg", 120);
        // Set after the photos are written, since writing into a folder updates its modified time;
        // Trip at 2,000,000 ms is newer than Old at 1,000,000 ms, so Old is at index 1.
        old.setLastModified(1_000_000L);
        trip.setLastModified(2_000_000L);

        // Albums are newest first, so Old is the second card
        AlbumPhotoActivity albums = scan(R.id.cvImage, AlbumPhotoActivity.class);
        assertEquals(2, MainActivity.photoAlbums.size());
        assertEquals(old.getPath(), MainActivity.photoAlbums.get(1).getStrFolder());
        item(albums, 1).performClick();
        Intent open = waitFor(PhotosActivity.class);
        // The album's list index travels in the value extra, so clicking the second card must pass
        // 1.
        assertEquals(1, open.getIntExtra("value", -1));

        // The grid lists the album's photos, smallest first
        PhotosActivity grid = Robolectric.buildActivity(PhotosActivity.class, open).setup().get();
        // Sorting the local array by length mirrors the grid, so photos[0] and photos[2] are the
        // rows clicked at positions 0 and 2.
        Arrays.sort(photos, Comparator.comparingLong(File::length));
        item(grid, 0).performClick();
        item(grid, 2).performClick();
        assertEquals(3, grid.<RecyclerView>findViewById(R.id.gv_folder).getAdapter().getItemCount());
        grid.findViewById(R.id.btn_restore).performClick();

        Intent result = waitFor(RestoreResultActivity.class);
        // The value extra is the restored count, two here; the type extra tells the result screen
        // which kind was restored.
        assertEquals(2, result.getIntExtra("value", 0));
        assertEquals(FileType.PHOTO.getType(), result.getIntExtra("type", -1));
        assertRestored(photos[0], photos[2]);
        // Building the result screen from the real intent checks that it starts with these extras.
        Robolectric.buildActivity(RestoreResultActivity.class, result).setup();
    }

    @Test
    public void videoFlowShowsDurationsAndRestoresTheChosenVideos() throws Exception {
        File clips = new File(ext, "Movies/Clips");
        // Sizes of 1000, 2000 and 3000 bytes fix the grid order as small, mid, big, and the
        // durations of 9,000, 65,000 and 125,000 ms are served by the metadata shadow.
        File small = video(clips, "small.mp4", 1000, 9_000);
        File mid = video(clips, "mid.mkv", 2000, 65_000);
        File big = video(clips, "big.3gp", 3000, 125_000);

        AlbumVideoActivity albums = scan(R.id.cvVideo, AlbumVideoActivity.class);
        assertEquals(1, MainActivity.videoAlbums.size());
        assertEquals("Clips", item(albums, 0).<TextView>findViewById(R.id.tvFolder).getText().toString());
        item(albums, 0).performClick();
        Intent open = waitFor(VideoActivity.class);
        assertEquals(0, open.getIntExtra("value", -1));

        VideoActivity grid = Robolectric.buildActivity(VideoActivity.class, open).setup().get();
        // Shown as mm:ss of whole seconds; 65,000 ms is 65 s, one minute and five, so 01:05, and
        // 125,000 ms is 02:05.
        String[] durations = {"00:09", "01:05", "02:05"};
        for (int i = 0; i < 3; i++) {
            assertEquals(durations[i], item(grid, i).<TextView>findViewById(R.id.tv_duration).getText().toString());
        }
        item(grid, 1).performClick();
        item(grid, 2).performClick();
        grid.findViewById(R.id.btn_restore).performClick();

        Intent result = waitFor(RestoreResultActivity.class);
        assertEquals(2, result.getIntExtra("value", 0));
        assertEquals(FileType.VIDEO.getType(), result.getIntExtra("type", -1));
        assertRestored(mid, big);
        // The unchosen source is still in place after the restore.
        assertTrue(small.exists());

        // Select all, then untick one: a long press offers to select all again
        shadowOf(grid).clickMenuItem(R.id.select_all);
        item(grid, 0).performClick();
        item(grid, 0).performLongClick();
        assertEquals(grid.getString(R.string.select_all),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.head)).getText().toString());
    }

    @Test
    public void freeUsersAreLimitedToItemLimit() throws Exception {
        // With a limit of 2, positions 0 and 1 are free and position 2, the third photo, is
        // locked.
        RemoteConfigUtils.itemLimit = 2;
        File dir = new File(ext, "DCIM/Camera");
        File[] photos = {photo(dir, "a.jpg", 100), photo(dir, "b.jpg", 140), photo(dir, "c.jpg", 180)};
        AlbumPhotoActivity albums = scan(R.id.cvImage, AlbumPhotoActivity.class);
        item(albums, 0).performClick();
        // The grid is opened from the intent the album click started, not from a hand-made one.
        PhotosActivity grid = Robolectric.buildActivity(PhotosActivity.class, waitFor(PhotosActivity.class)).setup().get();

        // The third photo is locked; tapping it opens the paywall
        assertEquals(View.GONE, item(grid, 1).findViewById(R.id.ivLock).getVisibility());
        assertEquals(View.VISIBLE, item(grid, 2).findViewById(R.id.ivLock).getVisibility());
        item(grid, 2).performClick();
        // waitFor also asserts the started screen is the paywall, so any other screen started
        // first fails here.
        waitFor(PurchaseActivity.class);

        // Long press offers select-all; restoring three opens the paywall and copies nothing
        item(grid, 0).performLongClick();
        // Accepting selects all three, one over the limit of 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        grid.findViewById(R.id.btn_restore).performClick();
        waitFor(PurchaseActivity.class);
        // No folder means the restore stopped before creating its target.
        assertFalse(restored.exists());

        // A premium user restores all three
        AdsConfig.isPremium = true;
        // The same selection is still in place, so the premium flag alone changes the outcome.
        grid.findViewById(R.id.btn_restore).performClick();
        assertEquals(3, waitFor(RestoreResultActivity.class).getIntExtra("value", 0));
        assertRestored(photos);
    }

    @Test
    public void freeVideoRestoreStopsPast100() throws Exception {
        // The video grid locks past itemLimit (100 by default) and redirects above 100 selected
        File dir = new File(ext, "Movies/Many");
        for (int i = 0; i < 101; i++) {
            // Sizes run from 100 to 200 bytes, all distinct, so the grid order matches i; each
            // video lasts 1000 ms.
            video(dir, "v" + i + ".mp4", 100 + i, 1000);
        }
        AlbumVideoActivity albums = scan(R.id.cvVideo, AlbumVideoActivity.class);
        item(albums, 0).performClick();
        VideoActivity grid = Robolectric.buildActivity(VideoActivity.class, waitFor(VideoActivity.class)).setup().get();
        // Only rows near the visible window are bound, so the list scrolls to the end before rows
        // 99 and 100 are looked up.
        grid.<RecyclerView>findViewById(R.id.gv_folder).scrollToPosition(100);
        // At the default limit of 100, positions 0 to 99 are free and position 100, the 101st
        // video, is locked.
        assertEquals(View.GONE, item(grid, 99).findViewById(R.id.ivLock).getVisibility());
        assertEquals(View.VISIBLE, item(grid, 100).findViewById(R.id.ivLock).getVisibility());

        // Selecting all gives 101, above 100, so restore must open the paywall and copy nothing.
        shadowOf(grid).clickMenuItem(R.id.select_all);
        grid.findViewById(R.id.btn_restore).performClick();
        waitFor(PurchaseActivity.class);
        assertFalse(restored.exists());
    }

    @Test
    public void restoreKeepsNamesAndNumbersCollisions() throws Exception {
        File src = new File(ext, "Download");
        File a = photo(src, "a.jpg", 100);
        File hidden = new File(src, ".thumb");
        // A dot-named copy with no extension stands for a hidden photo.
        Files.copy(a.toPath(), hidden.toPath());
        File clip = video(src, "clip.mp4", 500, 0);
        assertFalse(restored.exists());

        ArrayList<Object> items = new ArrayList<>();
        items.add(new PhotoModel(a.getPath(), 0, a.length()));
        // The same path twice forces a name collision in the target folder.
        items.add(new PhotoModel(a.getPath(), 0, a.length()));
        items.add(new PhotoModel(hidden.getPath(), 0, hidden.length()));
        items.add(new VideoModel(clip.getPath(), 0, clip.length(), "mp4", "00:00"));
        AtomicBoolean done = new AtomicBoolean();
        new RestoreTask(RuntimeEnvironment.getApplication(), items, () -> done.set(true)).execute();
        // The callback may arrive through the main looper, so each round idles it and sleeps 50
        // ms; 100 rounds allow about five seconds before the assertion fails.
        for (int i = 0; i < 100 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.get());

        // The folder is created; a second copy of a name gets a number; hidden photos lose the dot
        // and get an image extension the recovered tabs list
        String[] names = restored.list();
        Arrays.sort(names);
        // Sorted, the duplicate a.jpg becomes a(1).jpg and .thumb becomes thumb.jpg beside the
        // plain copies.
        assertArrayEquals(new String[]{"a(1).jpg", "a.jpg", "clip.mp4", "thumb.jpg"}, names);
        // The numbered copy holds the same bytes as its source.
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(new File(restored, "a(1).jpg").toPath()));
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(new File(restored, "clip.mp4").toPath()));
    }

    // Taps a home card and waits for the real scan to open its result screen
    private <T extends Activity> T scan(int card, Class<T> screen) throws Exception {
        // A fresh home screen on each call, so the card click starts a new scan every time.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(card).performClick();
        return Robolectric.buildActivity(screen, waitFor(screen)).setup().get();
    }

    /**
     * Each of up to 200 rounds advances the main looper by 100 ms and sleeps 100 ms for background
     * work. The first started activity must be the expected class, so an unexpected screen fails
     * at once instead of being skipped.
     */
    private Intent waitFor(Class<?> screen) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                assertEquals(screen.getName(), next.getComponent().getClassName());
                return next;
            }
            Thread.sleep(100);
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    private View item(Activity activity, int position) {
        // One second of looper time lets layout and binding settle. Only bound rows have a holder,
        // so an off-screen position gives null here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = activity.findViewById(R.id.gv_folder);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Checks the count, then the bytes under each source's name, so an extra copy or a renamed
     * file fails; the sources need distinct names.
     */
    private void assertRestored(File... files) throws Exception {
        String[] names = restored.list();
        assertEquals(files.length, names.length);
        for (File file : files) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(restored, file.getName()).toPath()));
        }
    }

    // A noise image, large enough for the scan's 10000-byte floor
    private static File photo(File dir, String name, int side) throws Exception {
        dir.mkdirs();
        // Seeding with side makes each image reproducible, and the random pixels keep compression
        // from shrinking the file below the floor.
        Random random = new Random(side);
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < side; x++) {
            for (int y = 0; y < side; y++) {
                // Alpha is forced opaque while the random value fills the colour bits.
                bitmap.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
            }
        }
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100; names ending in .png are encoded as PNG, all others as JPEG.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /**
     * Writes seeded random bytes of the given size and registers a duration for the path with the
     * metadata shadow, so the app reads millis without decoding anything.
     */
    private static File video(File dir, String name, int size, long millis) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        return file;
    }
}
