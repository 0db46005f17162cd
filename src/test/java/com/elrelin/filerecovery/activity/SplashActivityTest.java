/*
 * Robolectric tests that drive the app's launch flow from the splash screen. Each step is checked
 * by draining the main looper and taking the next intent from the application's queue of started
 * activities. setUp drops the cached AppPreferences instance so every test reads its own
 * preferences. The first test follows a fresh install through the language picker result, three
 * onboarding clicks, the paywall and home. The second presets both first-run flags, so onboarding
 * finishes as soon as it is set up and forwards to the paywall and home.
 */
package com.elrelin.filerecovery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.elrelin.filerecovery.onboarding.OnboardingActivity;
import com.lanbenix.languagepicker.activity.LanguageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import app.util.AppPreferences;
import app.util.RemoteConfigUtils;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Environment.isExternalStorageManager reads the first external storage directory
        ShadowEnvironment.addExternalDir("sdcard");
        // Dropping the cached singleton makes the next getOrCreate build an instance for this
        // test's application instead of reusing one from an earlier test.
        AppPreferences.instance = null;
    }

    /**
     * Resolves the manifest's launcher entry, so the splash starts with the same intent the system
     * would use; getLaunchIntentForPackage gives null when the package has no launcher activity.
     */
    private Intent launcherIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * Pending main-looper tasks run first because activities may be started from posted callbacks;
     * the result is null when nothing further was started.
     */
    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstRunGoesThroughLanguagePickerAndOnboardingToHome() {
        // setup takes the splash through create, start and resume, which on a first run is enough
        // to launch the language picker.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        Intent picker = nextStarted();
        assertEquals(LanguageActivity.class.getName(), picker.getComponent().getClassName());
        // The values of res/xml/remote_config_defaults.xml
        assertEquals(100, RemoteConfigUtils.itemLimit);
        assertTrue(RemoteConfigUtils.showWeeklyPurchase);
        assertEquals(0L, RemoteConfigUtils.showRatePosition);

        // Acts as if the picker returned RESULT_OK; the splash then clears the first-run language
        // flag, opens onboarding and finishes itself.
        shadowOf(splash).receiveResult(picker, Activity.RESULT_OK, null);
        assertFalse(AppPreferences.FACTORY.getOrCreate(app).isFirstRunAppLanguage());
        Intent onboarding = nextStarted();
        assertEquals(OnboardingActivity.class.getName(), onboarding.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        OnboardingActivity intro = Robolectric.buildActivity(OnboardingActivity.class, onboarding).setup().get();
        assertFalse(intro.isFinishing());
        // Two clicks reach the second and third pages, and the third click, on the last page,
        // leaves onboarding.
        for (int page = 0; page < 3; page++) {
            intro.getBinding().btnNext.performClick();
        }
        // The paywall opens on top of home
        assertEquals(PurchaseActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The queue is read without idling again because the previous nextStarted call already
        // drained the looper.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("from_splash", false));
        assertTrue(AppPreferences.FACTORY.getOrCreate(app).isFirstTimeIntro());
    }

    @Test
    public void laterRunGoesStraightToHome() {
        // Language already chosen and intro already seen, so neither the picker nor the onboarding
        // pages should appear.
        AppPreferences preferences = AppPreferences.FACTORY.getOrCreate(app);
        preferences.setFirstRunAppLanguage(false);
        preferences.setFirstTimeIntro(true);

        Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup();
        Intent onboarding = nextStarted();
        assertEquals(OnboardingActivity.class.getName(), onboarding.getComponent().getClassName());

        // With the intro flag set, onboarding finishes during setup and starts the paywall and
        // home on its own.
        assertTrue(Robolectric.buildActivity(OnboardingActivity.class, onboarding).setup().get().isFinishing());
        assertEquals(PurchaseActivity.class.getName(), nextStarted().getComponent().getClassName());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, home).setup().get();
        assertFalse(start.isFinishing());
    }
}
