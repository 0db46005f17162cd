package com.elrelin.filerecovery.billing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.activity.PurchaseActivity;
import com.elrelin.filerecovery.activity.StartActivity;
import com.lanbenix.adsmodule.AdsConfig;
import com.lanbenix.billing.billing.BillingClientLifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BillingExploreTest {
    @Test
    public void explore() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication(); java.io.File root = org.robolectric.shadows.ShadowEnvironment.addExternalDir("emulated0"); org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(root.toPath()); shadowOf(app).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        System.out.println("EXPLORE client " + BillingClientLifecycle.INSTANCE.billingClient + " setup " + BillingClientLifecycle.INSTANCE.setupComplete);
        for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); Thread.sleep(100); }
        System.out.println("EXPLORE setup " + BillingClientLifecycle.INSTANCE.setupComplete + " code " + BillingClientLifecycle.INSTANCE.setupResponseCode + " avail " + BillingClientLifecycle.INSTANCE.billingAvailable + " ready " + BillingClientLifecycle.INSTANCE.billingClient.isReady());
        home.findViewById(R.id.nav_pro).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        System.out.println("EXPLORE next " + next);
        PurchaseActivity pay = Robolectric.buildActivity(PurchaseActivity.class, next).setup().get();
        for (int i = 0; i < 5; i++) { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); Thread.sleep(100); }
        System.out.println("EXPLORE prices " + ((TextView) pay.findViewById(R.id.tvWeeklyPrice)).getText() + " / " + ((TextView) pay.findViewById(R.id.tvYearlyPrice)).getText());
        android.view.ViewGroup table = pay.findViewById(R.id.llFeatures);
        System.out.println("EXPLORE rows " + table.getChildCount());
        pay.findViewById(R.id.btnContinue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("EXPLORE dialog " + ShadowDialog.getLatestDialog() + " premium " + AdsConfig.isPremium);
    }
}
