/*
 * Checks the subscription paywall and how the premium state changes home and the photo grid. No
 * billing service is present, so setup ends with nothing bought. open builds a screen and runs
 * three seconds of main-looper time so the delayed billing setup finishes, and item reads a bound
 * grid row. The billing and premium statics are cleared before and after each test so that no
 * connection or purchase carries into the next one. The purchase test seeds the cache before home
 * starts, while the grid test sets the premium flag by hand before delivering the paywall's
 * result.
 */
package com.elrelin.filerecovery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.BillingCache;
import app.util.RemoteConfigUtils;

import billing.PurchaseHelper;

import com.android.billingclient.api.Purchase;
import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.recoveryphoto.PhotosActivity;
import com.elrelin.filerecovery.recoveryphoto.model.AlbumPhoto;
import com.elrelin.filerecovery.recoveryphoto.model.PhotoModel;
import com.lanbenix.adsmodule.AdsConfig;
import com.lanbenix.billing.billing.BillingClientLifecycle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** The paywall opened from home's Pro entry, and the premium state on home and on the photo grid. */
@RunWith(RobolectricTestRunner.class)
public class BillingPaywallTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // all-files access (FileUtils.hasStoragePermission reads the first volume), so home asks for nothing
        ShadowEnvironment.addExternalDir("primary");
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // reset is also the @After method; calling it here gives each test the same empty start
        // even if statics were left set earlier.
        reset();
    }

    @After
    public void reset() {
        AdsConfig.isPremium = false;
        RemoteConfigUtils.itemLimit = RemoteConfigUtils.DEFAULT_ITEM_LIMIT;
        // Nulling these makes the next screen create a new billing client and cache.
        BillingClientLifecycle.INSTANCE = null;
        BillingCache.instance = null;
        MainActivity.photoAlbums.clear();
    }

    // Creates the screen and lets the billing setup (first attempt after 1 s) end: no Play Store, so unpaid
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    private Intent openPaywallFromPro(StartActivity home) {
        home.findViewById(R.id.nav_pro).performClick();
        // Robolectric records a start instead of launching it, so the paywall intent is taken from
        // home's shadow and built by hand.
        Intent paywall = shadowOf(home).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), paywall.getComponent().getClassName());
        return paywall;
    }

    @Test
    public void paywallFromProShowsPlansAndFailedBuyKeepsAppUnpaid() {
        StartActivity home = open(StartActivity.class, null);
        // The instance exists because home created it, and setup counts as complete even without a
        // store.
        assertTrue(BillingClientLifecycle.INSTANCE.isSetupComplete());
        Intent intent = openPaywallFromPro(home);
        PurchaseActivity paywall = open(PurchaseActivity.class, intent);

        // header and five feature rows; both plans without product details
        ViewGroup features = paywall.findViewById(R.id.llFeatures);
        // One header plus five features make six children, so child 1 is the first feature.
        assertEquals(6, features.getChildCount());
        assertEquals(app.getString(R.string.premium_item_1), ((TextView) features.getChildAt(1).findViewById(R.id.tvFeature)).getText().toString());
        assertEquals("Unavailable", ((TextView) paywall.findViewById(R.id.tvWeeklyPrice)).getText().toString());
        assertEquals("Unavailable", ((TextView) paywall.findViewById(R.id.tvYearlyPrice)).getText().toString());
        // Yearly starts selected, and a tap moves the selection to weekly.
        assertTrue(paywall.findViewById(R.id.llYearlyPlan).isSelected());
        paywall.findViewById(R.id.llWeeklyPlan).performClick();
        assertTrue(paywall.findViewById(R.id.llWeeklyPlan).isSelected());

        // a buy ends in the error dialog, whose OK closes the paywall
        paywall.findViewById(R.id.btnContinue).performClick();
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals(app.getString(R.string.purchase_error_note), ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the click's pending work so the finish has happened before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(paywall.isFinishing());
        // Robolectric does not route the result back by itself, so it is handed to home by hand.
        shadowOf(home).receiveResult(intent, shadowOf(paywall).getResultCode(), null);

        // opened again, Back closes it (after the interstitial) and home keeps its Pro entry
        intent = openPaywallFromPro(home);
        paywall = open(PurchaseActivity.class, intent);
        paywall.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(paywall.isFinishing());
        // Back gives RESULT_CANCELED, after which home still shows Pro and both the flag and the
        // purchase check say unpaid.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(paywall).getResultCode());
        shadowOf(home).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.nav_pro).getVisibility());
        assertFalse(AdsConfig.isPremium);
        assertFalse(PurchaseHelper.isPurchased(app));
    }

    @Test
    public void ownedPurchaseHidesHomeAdsAndProEntries() throws Exception {
        // an owned, acknowledged subscription restored into the cache
        BillingCache.getInstance().setPurchases(Collections.singletonList(new Purchase(
                "{\"orderId\":\"GPA.1\",\"productId\":\"pro_yearly_39\",\"purchaseToken\":\"t1\",\"purchaseState\":0,\"acknowledged\":true}", "sig")));
        // The cached purchase is read as home starts, so premium is on before any billing call.
        StartActivity home = open(StartActivity.class, null);
        assertTrue(AdsConfig.isPremium);
        assertTrue(PurchaseHelper.isPurchased(app));
        assertEquals(View.GONE, home.findViewById(R.id.banner).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.nav_pro).getVisibility());
        assertFalse(shadowOf(home).getOptionsMenu().findItem(R.id.select_pro).isVisible());
    }

    @Test
    public void premiumFlagAfterPaywallLiftsGridLocksAndBanner() {
        // Limit 1 leaves row 0 free and locks row 1.
        RemoteConfigUtils.itemLimit = 1;
        ArrayList<PhotoModel> photos = new ArrayList<>();
        // The paths point nowhere; the grid is fed from the models alone.
        photos.add(new PhotoModel("/none/a.jpg", 1L, 10L));
        photos.add(new PhotoModel("/none/b.jpg", 2L, 20L));
        AlbumPhoto album = new AlbumPhoto();
        album.setListPhoto(photos);
        MainActivity.photoAlbums.add(album);
        // Index 0 picks the one album added above.
        PhotosActivity grid = open(PhotosActivity.class, new Intent(app, PhotosActivity.class).putExtra("value", 0));
        assertEquals(View.VISIBLE, item(grid, 1).findViewById(R.id.ivLock).getVisibility());

        // the locked photo opens the paywall; the test plays the purchase and the paywall answers OK
        item(grid, 1).performClick();
        Intent paywall = shadowOf(grid).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), paywall.getComponent().getClassName());
        // Set before the result arrives, so on RESULT_OK the grid hides both the banner and the
        // lock.
        AdsConfig.isPremium = true;
        shadowOf(grid).receiveResult(paywall, Activity.RESULT_OK, null);
        assertEquals(View.GONE, grid.findViewById(R.id.banner).getVisibility());
        assertEquals(View.GONE, item(grid, 1).findViewById(R.id.ivLock).getVisibility());
    }

    private View item(Activity activity, int position) {
        // One second of looper time, then the bound row at that position, as in the restore tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = activity.findViewById(R.id.gv_folder);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
