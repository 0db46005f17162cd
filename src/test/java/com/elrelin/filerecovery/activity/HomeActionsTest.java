/*
 * Drives the home screen under Robolectric: each test builds it through home(), clicks views or
 * menu items through click() or the activity shadow, and checks which Intent, dialog or fragment
 * follows. All-files access is set on the AppOpsManager shadow before the activity is built,
 * because the startup permission dialog and the recycle-bin and recovered-files buttons depend on
 * it. setUp gives the device an external storage dir and drops the static AppPreferences instance
 * so each test starts with fresh preferences. Each click idles the main looper before reading the
 * next started Intent, so work the click posted has run first.
 */
package com.elrelin.filerecovery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import java.util.concurrent.TimeUnit;

import androidx.core.view.GravityCompat;

import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.recyclebin.RecycleBinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.binding.NavigationLayoutMainBinding;
import app.util.AppPreferences;
import rate.RateDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class HomeActionsTest {
    /**
     * The Robolectric application, used for system services and for the package name that the
     * app-op mode is keyed by.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Gives the emulated device an external storage volume before any activity is built.
        ShadowEnvironment.addExternalDir("sdcard");
        // Drops the static preferences singleton so values stored by an earlier test do not carry
        // over.
        AppPreferences.instance = null;
    }

    private void setAllFilesAccess(int mode) {
        // Sets the MANAGE_EXTERNAL_STORAGE app-op for this process's uid and package; the tests
        // use MODE_ERRORED as no access and MODE_ALLOWED as granted.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), mode);
    }

    private StartActivity home() {
        // setup() runs the activity through create, start and resume; the idle then runs work it
        // posted during startup, before any test inspects it.
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private Intent click(Activity activity, View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click started nothing, which the tests use to prove a button was
        // held back; each call removes the intent it returns, so the next click sees only its own.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void openDrawer(StartActivity home) {
        // Opens without animation so the drawer is open at once, and the assert confirms it before
        // a test relies on it.
        home.binding.drawerLayout.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.binding.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    // the drawer slides as frames are drawn: run one late frame
    private static boolean drawerOpenAfterSliding(StartActivity home) {
        // Advancing the clock one second lets the slide's time pass; computeScroll then applies
        // the final position and the idle runs what it posts, so a close started by a click is no
        // longer reported as open.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        home.binding.drawerLayout.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        return home.binding.drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    private static String target(Intent intent) {
        // Class name of an explicit intent; an implicit one has no component and would throw here.
        return intent.getComponent().getClassName();
    }

    @Test
    public void withoutAccessTheDialogLeadsToTheAllFilesAccessPage() {
        // No all-files access, so startup shows the permission dialog.
        setAllFilesAccess(AppOpsManager.MODE_ERRORED);
        StartActivity home = home();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The dialog's no button only dismisses it; the home screen stays.
        home.permissionDialog.findViewById(R.id.tv_no).performClick();
        assertFalse(home.permissionDialog.isShowing());

        // Recycle bin and Recovered files ask first, Scan does not
        assertEquals(null, click(home, home.binding.recyclebin));
        assertEquals(MainActivity.class.getName(), target(click(home, home.binding.btnScan)));
        assertEquals(null, click(home, home.binding.recovered));
        // The dialog's allow button starts the system's all-files access page for this package and
        // closes the dialog.
        Intent settings = click(home, home.permissionDialog.findViewById(R.id.tv_allow));
        assertFalse(home.permissionDialog.isShowing());
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", settings.getAction());
        assertEquals("package:com.elrelin.filerecovery", settings.getDataString());
        // No notification channel exists while access is missing.
        assertTrue(notifications.getNotificationChannels().isEmpty());

        // access granted on the settings page: the channel is created
        setAllFilesAccess(AppOpsManager.MODE_ALLOWED);
        // Returning the settings intent as a result, even RESULT_CANCELED, makes the screen check
        // access again; it now passes, and a channel is created.
        shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertFalse(notifications.getNotificationChannels().isEmpty());
        assertEquals(DataRecoveryActivity.class.getName(), target(click(home, home.binding.recovered)));
    }

    @Test
    public void withAccessButtonsDrawerAndMenuOpenTheirPages() {
        // With the app-op left at its default, no dialog appears and all three buttons open their
        // screens directly.
        StartActivity home = home();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), target(click(home, home.binding.btnScan)));
        assertEquals(DataRecoveryActivity.class.getName(), target(click(home, home.binding.recovered)));
        assertEquals(RecycleBinActivity.class.getName(), target(click(home, home.binding.recyclebin)));

        NavigationLayoutMainBinding nav = home.binding.navigationLayoutMain;
        openDrawer(home);
        assertEquals(InfoActivity.class.getName(), target(click(home, nav.navInfo)));
        // Tapping a drawer item also closes the drawer once its slide finishes.
        assertFalse(drawerOpenAfterSliding(home));
        assertEquals(PolicyActivity.class.getName(), target(click(home, nav.navPrivacy)));
        assertEquals(PurchaseActivity.class.getName(), target(click(home, nav.navPro)));
        Intent share = click(home, nav.navShare);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with this package's store id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.elrelin.filerecovery"));
        assertEquals("market://search?q=pub:Brightleaf%20Labs", click(home, nav.navMoreApp).getDataString());
        // Feedback starts a chooser; the mail intent inside it addresses the resource e-mail and
        // carries a body query.
        Intent mail = click(home, nav.navFeedback).getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertTrue(mail.getDataString().startsWith("mailto:" + home.getString(R.string.email_address) + "?body="));
        nav.navRate.performClick();
        // The rate dialog is added by a pending fragment transaction; executing it lets
        // findFragmentByTag see it under its simple class name.
        home.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag(RateDialogFragment.class.getSimpleName()));

        // The options menu offers Info and Pro as well; clickMenuItem returns true when the item
        // was handled.
        assertTrue(shadowOf(home).clickMenuItem(R.id.select_info));
        assertEquals(InfoActivity.class.getName(), target(shadowOf(home).getNextStartedActivity()));
        assertTrue(shadowOf(home).clickMenuItem(R.id.select_pro));
        assertEquals(PurchaseActivity.class.getName(), target(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeExit() {
        StartActivity home = home();
        openDrawer(home);
        // Back with the drawer open only closes it: no exit dialog is created.
        home.onBackPressed();
        assertFalse(drawerOpenAfterSliding(home));
        assertEquals(null, ShadowDialog.getLatestDialog());

        // With the drawer closed, Back shows an exit dialog; Cancel dismisses it and the activity
        // keeps running.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.btnCancel).performClick();
        assertFalse(exit.isShowing() || home.isFinishing());

        home.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        // Exit finishes the home activity.
        exit.findViewById(R.id.btnExit).performClick();
        assertTrue(home.isFinishing());
    }
}
