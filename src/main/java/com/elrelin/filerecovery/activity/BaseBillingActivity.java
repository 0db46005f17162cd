/*
 * Base for screens that sell the remove-ads product and the pro subscriptions. A subclass supplies
 * its content view, and onCreate builds a BillingActivityLifeCycle with this activity as its
 * listener. initBilling then attaches that object as a lifecycle observer, so it must be called
 * after super.onCreate. Ownership checks read BillingCache by product ID rather than asking the
 * billing client. When setup finishes, applyAdsState turns any owned product into
 * AdsConfig.isPremium before the onBillingReady hook runs, and most other methods delegate to the
 * lifecycle object.
 */
package com.elrelin.filerecovery.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;

import app.billing.BillingCache;

import com.lanbenix.adsmodule.AdsConfig;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.lanbenix.billing.billing.BillingActivityLifeCycle;

import dialog.LoadingDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.time.Period;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import listener.BillingListener;

public abstract class BaseBillingActivity extends AppCompatActivity implements BillingListener {

    // Product IDs
    public static final String REMOVE_ADS = "remove_ads2";
    /**
     * The three yearly IDs, PRO_YEARLY, PRO_YEARLY_39 and PRO_YEARLY_DISCOUNT, all count as yearly
     * in isYearlyPro.
     */
    public static final String PRO_WEEKLY = "pro_weekly";
    public static final String PRO_MONTHLY = "pro_monthly";
    public static final String PRO_YEARLY = "pro_yearly";
    public static final String PRO_YEARLY_39 = "pro_yearly_39";
    public static final String PRO_YEARLY_DISCOUNT = "pro_yearly_discount";

    /**
     * Null until onCreate runs; every delegating method below dereferences it.
     */
    public BillingActivityLifeCycle billingLifeCycle;
    /**
     * No code in this class assigns it; onDestroy only dismisses it if it has been set.
     */
    public LoadingDialog dialog;

    // Helper methods for checking purchases
    public static boolean isRemoveAdsPurchased() {
        return BillingCache.getInstance().hasPurchase(REMOVE_ADS);
    }

    public static boolean isWeeklyPro() {
        return BillingCache.getInstance().hasPurchase(PRO_WEEKLY);
    }

    public static boolean isMonthlyPro() {
        return BillingCache.getInstance().hasPurchase(PRO_MONTHLY);
    }

    /**
     * True as soon as any one of the three yearly IDs is cached as purchased.
     */
    public static boolean isYearlyPro() {
        return BillingCache.getInstance().hasPurchase(PRO_YEARLY) ||
                BillingCache.getInstance().hasPurchase(PRO_YEARLY_39) ||
                BillingCache.getInstance().hasPurchase(PRO_YEARLY_DISCOUNT);
    }

    @Override
    public void onPurchaseFailed(int responseCode, @NonNull String debugMessage) {

    }

    @SuppressLint("AutoDispose")
    public void consumeAllProducts() {
        // The consumption work runs on the IO scheduler, and the completion and error toasts are
        // delivered on the main thread.
        billingLifeCycle.consumeAllPurchases().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {

            @Override
            public void onSubscribe(Disposable d) {
                Toast.makeText(BaseBillingActivity.this, "Consuming...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
                Toast.makeText(BaseBillingActivity.this, "Consume all product Complete.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(BaseBillingActivity.this, "Consume Error Occur", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns only the days part of the ISO-8601 trial period. "P3D" gives 3 and "P1W" gives 7
     * because weeks parse as days, but "P1M" gives 0. A product missing from the cache or an empty
     * period also gives 0.
     */
    public int getFreeTrialDays(String productId) {
        ProductDetails productDetail = BillingCache.getInstance().getProductDetail(productId);
        if (productDetail != null) {
            String trialPeriod = billingLifeCycle.getFreeTrialPeriod(productDetail);
            if (!TextUtils.isEmpty(trialPeriod)) {
                // java.time.Period needs API 26, so older devices parse the same string with the
                // ThreeTen backport.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    return Period.parse(trialPeriod).getDays();
                } else {
                    return org.threeten.bp.Period.parse(trialPeriod).getDays();
                }
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Returns "Unavailable" for a null product and for an in-app product that has no one-time
     * offer.
     */
    public String getPriceText(ProductDetails product) {
        if (product == null) {
            return "Unavailable";
        }

        // Any type other than the in-app product type is treated as a subscription.
        if (product.getProductType().equals(BillingClient.ProductType.INAPP)) {
            ProductDetails.OneTimePurchaseOfferDetails oneTimeOfferDetails = product.getOneTimePurchaseOfferDetails();
            return oneTimeOfferDetails != null ? oneTimeOfferDetails.getFormattedPrice() : "Unavailable";
        }

        return billingLifeCycle.getSubscriptionPrice(product);
    }

    public boolean hasAnyPurchase() {
        // Any single owned product, subscription or remove-ads, makes the user count as premium.
        return isWeeklyPro() || isMonthlyPro() || isYearlyPro() || isRemoveAdsPurchased();
    }

    @Override
    public void onBillingServiceDisconnected() {

    }

    /**
     * The premium flag is refreshed before the hook, so onBillingReady in a subclass already sees
     * the current AdsConfig.isPremium.
     */
    @Override
    public void onBillingSetupFinished() {
        applyAdsState();
        onBillingReady();
    }

    /**
     * Empty by default; subclasses override it to react once billing setup has finished.
     */
    public void onBillingReady() {
    }

    public void applyAdsState() {
        // Overwrites the flag in both directions: it becomes false when the cache holds none of
        // the known IDs.
        AdsConfig.isPremium = hasAnyPurchase();
    }

    public LiveData<List<Purchase>> getPurchasesLiveData() {
        return billingLifeCycle.getPurchases();
    }

    @Override
    @NonNull
    public List<String> getSubscriptionProductIds() {
        // Lists all five subscription IDs; getInAppProductIds below holds only REMOVE_ADS.
        return Arrays.asList(
                PRO_WEEKLY,
                PRO_MONTHLY,
                PRO_YEARLY,
                PRO_YEARLY_39,
                PRO_YEARLY_DISCOUNT
        );
    }

    /**
     * Call this only after onCreate, because billingLifeCycle is created there.
     */
    public void initBilling() {
        registerLifecycleObserver();
    }

    @Override
    public void registerLifecycleObserver() {
        getLifecycle().addObserver(billingLifeCycle);
    }

    @Override
    @NonNull
    public List<String> getInAppProductIds() {
        return Collections.singletonList(REMOVE_ADS);
    }

    public Single<ProductDetails> queryProduct(String productId, String productType) {
        return billingLifeCycle.queryProductDetails(productId, productType);
    }

    public Single<List<ProductDetails>> queryProducts(List<String> productIds, String productType) {
        return billingLifeCycle.queryProductDetailsList(productIds, productType);
    }

    public LiveData<Map<String, ProductDetails>> getProductDetailsLiveData() {
        return billingLifeCycle.getProductDetailsMap();
    }

    public LiveData<List<Purchase>> getPurchaseHistoryLiveData() {
        return billingLifeCycle.getPurchaseHistory();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = createContentView();
        if (rootView != null) {
            setContentView(rootView);
        }
        // createContentView has already run at this point, so billingLifeCycle is still null while
        // it executes.
        billingLifeCycle = new BillingActivityLifeCycle(this, getApplication());
        billingLifeCycle.setBillingListener(this);
    }

    /**
     * If this returns null, setContentView is skipped and the subclass must set its own content.
     */
    public abstract View createContentView();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismiss the dialog if it is still showing
        if (dialog != null && dialog.isShowing() && !isFinishing() && !isDestroyed()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onPurchaseCancelled() {

    }

    @Override
    public void onPurchasesReceived(@NonNull List<? extends Purchase> purchases) {

    }

    public boolean isBillingConnected() {
        return billingLifeCycle.isConnected();
    }

    public boolean isBillingReady() {
        return billingLifeCycle.isReady();
    }

    public void launchPurchaseFlow(ProductDetails productDetails, BillingActivityLifeCycle.PurchaseCallback callback) {
        billingLifeCycle.launchBillingFlow(productDetails, callback);
    }

    public void refreshBilling() {
        billingLifeCycle.refresh();
    }

    /**
     * Uses the same cache lookup as the static helpers, but accepts any product ID.
     */
    public boolean isProductPurchased(String productId) {
        return BillingCache.getInstance().hasPurchase(productId);
    }
}
