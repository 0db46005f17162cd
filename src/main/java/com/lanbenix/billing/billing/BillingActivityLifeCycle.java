package com.lanbenix.billing.billing;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import listener.BillingListener;

import model.PurchaseResult;

/**
 * One screen's side of the shared BillingClientLifecycle. Registered as the screen's lifecycle
 * observer, it connects the shared client on onCreate and hands setup and purchase results to the
 * screen's BillingListener while the screen is started.
 */
public final class BillingActivityLifeCycle implements DefaultLifecycleObserver {

    /**
     * Told about the outcome of a purchase flow (and of later purchase results on this screen).
     */
    public interface PurchaseCallback {
        void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<? extends Purchase> purchases);
    }

    public final Activity activity;

    public final BillingClientLifecycle billing;

    public BillingListener billingListener;

    public PurchaseCallback purchaseCallback;

    public BillingActivityLifeCycle(Activity activity, Application application) {
        this.activity = activity;
        this.billing = BillingClientLifecycle.Companion.getInstance(application);
    }

    public void setBillingListener(BillingListener listener) {
        this.billingListener = listener;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        billing.getSetupResult().observe(owner, this::onSetupResult);
        billing.getPurchaseResults().observe(owner, this::onPurchaseResult);
        // A client another screen already connected is not set up again
        if (isConnected()) {
            billingListener.onBillingSetupFinished();
        } else {
            billing.startConnection();
        }
    }

    public void onSetupResult(BillingResult result) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            billing.queryAllProducts(billingListener.getInAppProductIds(), billingListener.getSubscriptionProductIds()).subscribe(() -> { }, ErrorLogger.instance);
        }
        billingListener.onBillingSetupFinished();
    }

    public void onPurchaseResult(PurchaseResult result) {
        BillingResult billingResult = result.getBillingResult();
        if (purchaseCallback != null) {
            purchaseCallback.onPurchasesUpdated(billingResult, result.getPurchases());
        }
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            billingListener.onPurchasesReceived(result.getPurchases() != null ? result.getPurchases() : Collections.<Purchase>emptyList());
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            billingListener.onPurchaseCancelled();
        } else {
            billingListener.onPurchaseFailed(responseCode, billingResult.getDebugMessage());
        }
    }

    /**
     * Without the product's details or a connected client nothing can be bought, and the attempt
     * ends at once as a failed purchase.
     */
    public void launchBillingFlow(ProductDetails productDetails, PurchaseCallback callback) {
        this.purchaseCallback = callback;
        if (productDetails == null || !isConnected()) {
            onPurchaseResult(new PurchaseResult(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE).setDebugMessage("Billing unavailable").build(), null));
            return;
        }
        BillingFlowParams.ProductDetailsParams.Builder params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails);
        // Subscriptions are bought through their first offer
        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        if (offers != null && !offers.isEmpty()) {
            params.setOfferToken(offers.get(0).getOfferToken());
        }
        billing.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(params.build())).build());
    }

    /**
     * The billing period (for example "P7D") of the first free pricing phase, or "" without one.
     */
    public String getFreeTrialPeriod(ProductDetails productDetails) {
        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        if (offers != null) {
            for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                for (ProductDetails.PricingPhase phase : offer.getPricingPhases().getPricingPhaseList()) {
                    if (phase.getPriceAmountMicros() == 0) {
                        return phase.getBillingPeriod();
                    }
                }
            }
        }
        return "";
    }

    /**
     * The price of the first offer's last phase, the one charged after any trial or intro price.
     */
    public String getSubscriptionPrice(ProductDetails productDetails) {
        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        if (offers == null || offers.isEmpty()) {
            return "Unavailable";
        }
        List<ProductDetails.PricingPhase> phases = offers.get(0).getPricingPhases().getPricingPhaseList();
        return phases.get(phases.size() - 1).getFormattedPrice();
    }

    public Completable consumeAllPurchases() {
        return billing.consumeAllPurchases();
    }

    public Single<ProductDetails> queryProductDetails(String productId, String productType) {
        return billing.queryProductDetail(productId, productType);
    }

    public Single<List<ProductDetails>> queryProductDetailsList(List<String> productIds, String productType) {
        return billing.queryProductDetailsList(productIds, productType);
    }

    public LiveData<List<Purchase>> getPurchases() {
        return billing.getActivePurchases();
    }

    public LiveData<List<Purchase>> getPurchaseHistory() {
        return billing.getPurchaseHistory();
    }

    public LiveData<Map<String, ProductDetails>> getProductDetailsMap() {
        return billing.getProductDetailsMap();
    }

    public boolean isConnected() {
        return billing.billingClient != null && billing.billingClient.isReady();
    }

    /**
     * True once setup has ended with billing available.
     */
    public boolean isReady() {
        return billing.isSetupComplete() && billing.isBillingAvailable();
    }

    public void refresh() {
        billing.restorePurchases();
    }
}
