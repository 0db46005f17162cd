/*
 * Checks the small screens reached from home: the info and policy pages close, the no-file screen
 * takes its title from the type extra, and the storage permission page either sends the user to
 * the app's settings or opens the scan screen. Each screen is built fresh through start(), with
 * the intent it would receive or with none. The permission test calls onRequestPermissionsResult
 * directly with chosen grant codes instead of waiting for a system prompt, and reads the dialog
 * the page then shows through answer().
 */
package com.elrelin.filerecovery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.model.FileType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class HomeSmallScreensTest {
    /**
     * The permissions the permission page asks for; the results passed below give one grant code
     * per entry.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // A null intent gives the activity Robolectric's default intent, with no extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void infoClosesAndPolicyShowsTheBundledPage() throws Exception {
        InfoActivity info = start(InfoActivity.class, null);
        // Both the close icon and OK finish the screen, so each check needs its own instance.
        info.getBinding().imgClose.performClick();
        assertTrue(info.isFinishing());
        info = start(InfoActivity.class, null);
        info.getBinding().btnOk.performClick();
        assertTrue(info.isFinishing());

        PolicyActivity policy = start(PolicyActivity.class, null);
        // The page loads the bundled policy.html asset; the asset is also read directly to check
        // it is packaged and holds the heading text.
        assertEquals("file:///android_asset/policy.html", shadowOf(policy.binding.webView).getLastLoadedUrl());
        try (InputStream page = policy.getAssets().open("policy.html")) {
            assertTrue(new String(page.readAllBytes()).contains("Privacy policy"));
        }
        // Up is handled (returns true) and finishes the screen.
        assertTrue(policy.onSupportNavigateUp());
        assertTrue(policy.isFinishing());
    }

    @Test
    public void noFileIsTitledByType() {
        int[] types = {FileType.AUDIO.getType(), FileType.VIDEO.getType(), FileType.DOCUMENT.getType()};
        // Titles in the same order as types: index i of each array belongs together.
        int[] titles = {R.string.audio_recovery, R.string.video_recovery, R.string.photo_recovery};
        for (int i = 0; i < types.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoFileActivity.class).putExtra("type", types[i]);
            NoFileActivity screen = start(NoFileActivity.class, intent);
            assertEquals(screen.getString(titles[i]), screen.getSupportActionBar().getTitle().toString());
        }
        // Without a type extra the screen still builds, and Back finishes it.
        NoFileActivity screen = start(NoFileActivity.class, null);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    private static AlertDialog answer(PermissionActivity page) {
        // -1 per entry is PackageManager.PERMISSION_DENIED; the page's answer to the denial is the
        // latest dialog.
        page.onRequestPermissionsResult(PermissionActivity.REQUEST_STORAGE_PERMISSION, STORAGE, new int[]{-1, -1});
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void permissionPageAsksThenOpensScanOrSettings() {
        PermissionActivity page = start(PermissionActivity.class, null);
        // The done button asks for storage access under REQUEST_STORAGE_PERMISSION.
        page.findViewById(R.id.done).performClick();
        assertEquals(PermissionActivity.REQUEST_STORAGE_PERMISSION, shadowOf(page).getLastRequestedPermission().requestCode);

        // denied for good: Settings opens the app's details page
        shadowOf(page.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        // With no rationale to show after a denial, the page shows the never-ask warning instead
        // of asking again.
        AlertDialog dialog = answer(page);
        assertEquals(page.getString(R.string.never_ask_permission_warning),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so work posted by the button click has run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.elrelin.filerecovery", settings.getDataString());
        // Opening settings leaves the page open for the user's return.
        assertFalse(page.isFinishing());

        // Once granted, a result of 0 per entry (PERMISSION_GRANTED) opens MainActivity and
        // finishes the page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        page.onRequestPermissionsResult(PermissionActivity.REQUEST_STORAGE_PERMISSION, STORAGE, new int[]{0, 0});
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
