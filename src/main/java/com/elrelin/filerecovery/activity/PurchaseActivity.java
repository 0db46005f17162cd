/*
 * Configures the shared yearly purchase screen for this app: the subscription and in-app IDs to
 * offer, the weekly and yearly IDs to feature, and the premium feature rows to list. A failed
 * purchase shows a non-cancelable dialog whose OK button closes the screen. Each purchase update
 * recomputes AdsConfig.isPremium. Back either shows an interstitial and then finishes, or finishes
 * at once when AdHelper says ads should be skipped.
 */
package com.elrelin.filerecovery.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.lanbenix.adsmodule.AdsConfig;
import com.lanbenix.adsmodule.AdManager;
import com.lanbenix.billing.ui.YearlyPurchaseActivity;
import com.elrelin.filerecovery.R;

import helper.AdHelper;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import premium.PremiumFeature;

public final class PurchaseActivity extends YearlyPurchaseActivity {

    @Override
    @NotNull
    public List<String> getSubscriptionProductIds() {
        // The same five IDs as the BaseBillingActivity constants, written here as literals; the
        // two lists must be kept in step by hand.
        return CollectionsKt.listOf(new String[]{"pro_weekly", "pro_monthly", "pro_yearly", "pro_yearly_39", "pro_yearly_discount"});
    }

    @Override
    @NotNull
    public String getWeeklyProductId() {
        return "pro_weekly";
    }

    @Override
    @NotNull
    public String getYearlyProductId() {
        // The featured yearly plan is the _39 variant, not plain pro_yearly.
        return "pro_yearly_39";
    }

    @Override
    @NotNull
    public List<PremiumFeature> getPremiumFeatures() {
        // The first entry passes 0 for both resource IDs; each of the other five pairs a drawable
        // with a string.
        return CollectionsKt.listOf(new PremiumFeature[]{new PremiumFeature(0, 0, false), new PremiumFeature(R.drawable.ic_deleted_file_scan, R.string.premium_item_1, true), new PremiumFeature(R.drawable.ic_recycle, R.string.premium_item_2, true), new PremiumFeature(R.drawable.ic_file_search, R.string.premium_item_3, false), new PremiumFeature(R.drawable.ic_arrow_counter_clockwise, R.string.premium_item_4, false), new PremiumFeature(R.drawable.ic_no_ad, R.string.premium3, false)});
    }

    @Override
    public void onPurchaseFailed(int errorCode, @NotNull String message) {
        showPurchaseErrorDialog();
    }

    public final void showPurchaseErrorDialog() {
        // Because the dialog cannot be cancelled, only OK dismisses it, and OK always finishes the
        // activity.
        new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)
            .setCancelable(false)
            .setTitle(R.string.purchase_error)
            .setMessage(R.string.purchase_error_note)
            .setPositiveButton(android.R.string.ok, (dialog, which) -> onPurchaseErrorDismissed(this, dialog, which))
            .create()
            .show();
    }

    public static final void onPurchaseErrorDismissed(PurchaseActivity activity, DialogInterface dialog, int which) {
        activity.finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is enabled from the start and tied to this activity's lifecycle, so it
        // handles every back press until the activity is destroyed.
        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!AdHelper.shouldSkipAds(PurchaseActivity.this)) {
                    AdManager.getInstance().showInterstitialAd(PurchaseActivity.this, () -> {PurchaseActivity.this.finish();});
                } else {
                    PurchaseActivity.this.finish();
                }

            }
        });
    }

    @Override
    public void onPurchasesUpdated(@NotNull BillingResult result, @Nullable List<? extends Purchase> purchases) {
        // The result code and the purchase list are ignored; premium state comes from the parent
        // screen's isPremium.
        AdsConfig.isPremium = this.isPremium();
    }

    @Override
    @NotNull
    public List<String> getInAppProductIds() {
        return CollectionsKt.listOf("remove_ads2");
    }

    /**
     * The empty body means nothing in this class reacts when billing setup finishes.
     */
    @Override
    public void onBillingSetupFinished() {
    }
}
