/*
 * Drives the app's BillingClientLifecycle singleton with hand-built Play Purchase objects and
 * checks the outcome in three places: BillingCache and BaseBillingActivity's static ownership
 * checks, the LiveData the lifecycle publishes, and the PurchaseActivity paywall that reacts to
 * onPurchasesUpdated. reset clears the premium flag and both singletons around every test, so
 * ownership never carries over between tests. Published lists are read only after Robolectric's
 * main looper is idled, while the paywall's dialog and finish are checked straight after the call.
 */
package com.lanbenix.billing.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.billing.BillingCache;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.elrelin.filerecovery.activity.BaseBillingActivity;
import com.elrelin.filerecovery.activity.PurchaseActivity;
import com.lanbenix.adsmodule.AdsConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** Which purchases BillingClientLifecycle keeps as owned in BillingCache, and what the paywall does with updates. */
@RunWith(RobolectricTestRunner.class)
public class BillingPurchaseRulesTest {
    private BillingClientLifecycle billing;

    @Before
    @After
    public void reset() {
        AdsConfig.isPremium = false;
        BillingClientLifecycle.INSTANCE = null;
        BillingCache.instance = null;
        billing = BillingClientLifecycle.Companion.getInstance(RuntimeEnvironment.getApplication());
    }

    // state 4 is Play's pending state, 0 purchased
    private static Purchase purchase(String product, String order, boolean pending, boolean acknowledged) throws Exception {
        // The token is derived from the order, so each order has its own token; for example
        // purchase("pro_weekly", "C", true, false) yields orderId C, token t-C, purchaseState 4
        // and acknowledged false.
        return new Purchase("{\"orderId\":\"" + order + "\",\"productId\":\"" + product + "\",\"purchaseToken\":\"t-" + order
                + "\",\"purchaseState\":" + (pending ? 4 : 0) + ",\"acknowledged\":" + acknowledged + "}", "sig");
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    @Test
    public void fullRestoreReplacesOwnedPurchasesAndKeepsPendingApart() throws Exception {
        Purchase removeAds = purchase("remove_ads2", "A", false, true);
        // blockingAwait waits for processing to complete so the cache can be checked at once; this
        // call passes true, the restore below passes false, and after that call remove_ads2 is no
        // longer owned.
        billing.processPurchases(Collections.singletonList(removeAds), true).blockingAwait();
        assertTrue(BaseBillingActivity.isRemoveAdsPurchased());

        // a restore holds only what Play returns now: an owned discounted yearly and a pending weekly
        Purchase yearly = purchase("pro_yearly_discount", "B", false, true);
        Purchase weekly = purchase("pro_weekly", "C", true, false);
        billing.processPurchases(Arrays.asList(yearly, weekly), false).blockingAwait();
        BillingCache cache = BillingCache.getInstance();
        // Only yearly remains: the pending weekly is not owned, and remove_ads2 was not in the
        // restored list.
        assertEquals(Collections.singletonList(yearly), cache.getPurchases());
        assertTrue(BaseBillingActivity.isYearlyPro());
        assertFalse(BaseBillingActivity.isRemoveAdsPurchased());
        assertFalse(BaseBillingActivity.isWeeklyPro());
        // The pending weekly is still recorded as restored although it is not owned.
        assertTrue(cache.hasRestoredPurchase("pro_weekly"));
        shadowOf(Looper.getMainLooper()).idle();
        // Owned and pending purchases land in separate lists: active purchases versus purchase
        // history.
        assertEquals(Collections.singletonList(yearly), billing.getActivePurchases().getValue());
        assertEquals(Collections.singletonList(weekly), billing.getPurchaseHistory().getValue());

        // an unchanged list in another order is not published again
        assertTrue(billing.purchaseListsEqual(Arrays.asList(yearly, removeAds), Arrays.asList(removeAds, yearly)));
        // A null list does not equal even an empty one.
        assertFalse(billing.purchaseListsEqual(null, Collections.<Purchase>emptyList()));
    }

    @Test
    public void paywallClosesWithOkOnlyForAnOwnedAcknowledgedPurchase() throws Exception {
        PurchaseActivity paywall = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        // Advancing the main looper by three seconds runs work the paywall scheduled at start
        // before any update is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // cancelled: stays open, no dialog
        billing.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
        // bought but not acknowledged, and Play cannot be reached to acknowledge it: not owned
        billing.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase("pro_weekly", "D", false, false)));
        shadowOf(Looper.getMainLooper()).idle();
        // The active list is published as an empty list, not null.
        assertEquals(Collections.emptyList(), billing.getActivePurchases().getValue());
        // pending: not owned
        billing.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase("pro_weekly", "E", true, false)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(paywall.isFinishing());
        // No dialog has appeared since the paywall opened, so neither the cancel nor the unowned
        // purchases showed one.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(paywall.hasAnyPurchase());

        // any other failure shows the purchase-error dialog
        billing.onPurchasesUpdated(result(BillingResponseCode.ITEM_UNAVAILABLE), null);
        // Checked without idling the looper, so the dialog is shown during the onPurchasesUpdated
        // call itself.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        billing.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase("pro_yearly_39", "F", false, true)));
        assertTrue(paywall.hasAnyPurchase());
        assertTrue(paywall.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(paywall).getResultCode());
    }

    @Test
    public void aLostConnectionReachesItsObserverOnce() {
        PurchaseActivity paywall = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        // A one-element array lets the observer lambda count, since a captured local must be
        // effectively final.
        int[] heard = {0};
        billing.getConnectionLost().observe(paywall, nothing -> heard[0]++);
        billing.onBillingServiceDisconnected();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard[0]);
    }
}
