package listener;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Callbacks from BillingActivityLifeCycle to the screen that owns it, and the product ids the
 * screen asks details for.
 */
public interface BillingListener {

    void onBillingSetupFinished();

    void onBillingServiceDisconnected();

    void onPurchasesReceived(@NonNull List<? extends Purchase> purchases);

    void onPurchaseCancelled();

    void onPurchaseFailed(int responseCode, @NonNull String debugMessage);

    @NonNull
    List<String> getSubscriptionProductIds();

    @NonNull
    List<String> getInAppProductIds();

    void registerLifecycleObserver();
}
