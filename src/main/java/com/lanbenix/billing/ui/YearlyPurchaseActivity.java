package com.lanbenix.billing.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.activity.BaseBillingActivity;
import com.lanbenix.billing.billing.BillingActivityLifeCycle;

import java.util.List;

import app.billing.BillingCache;
import app.binding.PremiumUncheckBinding;

import premium.PremiumFeature;

/**
 * Paywall: a table of premium features and a weekly and a yearly plan with their prices. The
 * selected plan is bought through launchPurchaseFlow; a purchase that makes the app premium closes
 * the screen with RESULT_OK. Subclasses name the products and the features.
 */
public abstract class YearlyPurchaseActivity extends BaseBillingActivity implements BillingActivityLifeCycle.PurchaseCallback {

    public boolean yearlySelected = true;

    @NonNull
    public abstract String getWeeklyProductId();

    @NonNull
    public abstract String getYearlyProductId();

    @NonNull
    public abstract List<PremiumFeature> getPremiumFeatures();

    @Override
    public View createContentView() {
        return getLayoutInflater().inflate(R.layout.activity_yearly_purchase, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBilling();
        showFeatures();
        findViewById(R.id.llWeeklyPlan).setOnClickListener(v -> selectPlan(false));
        findViewById(R.id.llYearlyPlan).setOnClickListener(v -> selectPlan(true));
        selectPlan(true);
        findViewById(R.id.btnContinue).setOnClickListener(v -> launchPurchaseFlow(BillingCache.getInstance().getProductDetail(yearlySelected ? getYearlyProductId() : getWeeklyProductId()), this));
        // Closing goes the same way as Back
        findViewById(R.id.ivClose).setOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        showPrices();
        getProductDetailsLiveData().observe(this, details -> showPrices());
    }

    /**
     * Adds a row per feature: a tick in the Pro column, and a tick or a cross in the Free column.
     */
    public void showFeatures() {
        LinearLayout table = findViewById(R.id.llFeatures);
        LayoutInflater inflater = getLayoutInflater();
        for (PremiumFeature feature : getPremiumFeatures()) {
            if (feature.getIconRes() == 0) {
                inflater.inflate(R.layout.item_premium_header, table, true);
                continue;
            }
            View row = inflater.inflate(R.layout.item_premium_feature, table, false);
            ((ImageView) row.findViewById(R.id.ivFeatureIcon)).setImageResource(feature.getIconRes());
            ((TextView) row.findViewById(R.id.tvFeature)).setText(feature.getTextRes());
            FrameLayout freeColumn = row.findViewById(R.id.flFree);
            if (feature.isFree()) {
                inflater.inflate(R.layout.premium_check, freeColumn, true);
            } else {
                PremiumUncheckBinding.inflate(inflater, freeColumn, true);
            }
            table.addView(row);
        }
    }

    public void selectPlan(boolean yearly) {
        yearlySelected = yearly;
        findViewById(R.id.llYearlyPlan).setSelected(yearly);
        findViewById(R.id.llWeeklyPlan).setSelected(!yearly);
    }

    /**
     * Prices come from the cached product details, "Unavailable" without them.
     */
    public void showPrices() {
        ((TextView) findViewById(R.id.tvWeeklyPrice)).setText(getPriceText(BillingCache.getInstance().getProductDetail(getWeeklyProductId())));
        ((TextView) findViewById(R.id.tvYearlyPrice)).setText(getPriceText(BillingCache.getInstance().getProductDetail(getYearlyProductId())));
    }

    public boolean isPremium() {
        return hasAnyPurchase();
    }

    @Override
    public void onPurchasesReceived(@NonNull List<? extends Purchase> purchases) {
        if (isPremium()) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
