/*
 * Robolectric tests of the onboarding screen: paging with the Next button, skipping with back, and
 * whether a paywall is started together with home. AppPreferences, AdsConfig.isPremium and
 * RemoteConfigUtils.showWeeklyPurchase are static. For that reason setUp drops the preferences
 * singleton and tearDown resets both flags, so one test's settings cannot reach the next.
 * nextStarted drains the main looper and returns the class name of the next started activity, or
 * null when there is none.
 */
package com.elrelin.filerecovery.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.elrelin.filerecovery.activity.PurchaseActivity;
import com.elrelin.filerecovery.activity.StartActivity;
import com.lanbenix.adsmodule.AdsConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppPreferences;
import app.util.RemoteConfigUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeOnboardingTest {
    /**
     * JUnit creates a new test instance for every test, so this initializer fetches the
     * application again each time.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppPreferences.instance = null;
    }

    @After
    public void tearDown() {
        AdsConfig.isPremium = false;
        RemoteConfigUtils.showWeeklyPurchase = false;
    }

    private String nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private void skipWithBack() {
        // Builds an onboarding activity with no intent and presses back at once; the first test
        // shows that this finishes onboarding and opens home.
        Robolectric.buildActivity(OnboardingActivity.class).setup().get().onBackPressed();
    }

    @Test
    public void nextWalksThePagesAndBackSkipsToHome() {
        OnboardingActivity intro = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        assertEquals(3, intro.adapter.getItemCount());
        assertEquals("Next", intro.getBinding().btnNext.getText().toString());
        // Each click moves one page forward; idling runs the posted work before the pager's
        // current item is read, so the loop checks pages 1 and 2.
        for (int page = 1; page <= 2; page++) {
            intro.getBinding().btnNext.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, intro.getBinding().screenViewpager.getCurrentItem());
        }
        // On the last page the label changes, but nothing is started and the intro flag stays
        // false until onboarding is left.
        assertEquals("Get started", intro.getBinding().btnNext.getText().toString());
        assertNull(nextStarted());
        assertFalse(AppPreferences.FACTORY.getOrCreate(app).isFirstTimeIntro());

        intro.onBackPressed();
        assertTrue(intro.isFinishing());
        assertEquals(StartActivity.class.getName(), nextStarted());
        // A second null read proves home was the only activity started.
        assertNull(nextStarted());
        assertTrue(AppPreferences.FACTORY.getOrCreate(app).isFirstTimeIntro());
    }

    @Test
    public void paywallFollowsOnlyWhenOptedInAndUnpaid() {
        RemoteConfigUtils.showWeeklyPurchase = true;
        // Opted in and not premium, so the skip starts both the paywall and home.
        skipWithBack();
        // the last started comes first: the paywall on top of home
        assertEquals(PurchaseActivity.class.getName(), nextStarted());
        assertEquals(StartActivity.class.getName(), nextStarted());

        AdsConfig.isPremium = true;
        // Clears the flag the first skip set, so this onboarding shows its pages as on a first run
        // instead of finishing during setup.
        AppPreferences.FACTORY.getOrCreate(app).setFirstTimeIntro(false);
        skipWithBack();
        // Premium overrides the opt-in: only home is started.
        assertEquals(StartActivity.class.getName(), nextStarted());
        assertNull(nextStarted());
    }
}
