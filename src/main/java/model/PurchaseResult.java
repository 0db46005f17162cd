/*
 * Pairs a Play Billing result with the purchase list that came with it. The fields are public and
 * final, and each getter returns the same reference as its field, so callers may use either form.
 */
package model;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * A billing result with the purchases that came with it (null when none came).
 */
public final class PurchaseResult {

    @NotNull
    public final BillingResult billingResult;

    @Nullable
    public final List<Purchase> purchases;

    /**
     * The list reference is kept as given, with no copy, so later changes to the caller's list
     * show here.
     */
    public PurchaseResult(@NotNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        this.billingResult = billingResult;
        this.purchases = purchases;
    }

    @NotNull
    public final BillingResult getBillingResult() {
        return this.billingResult;
    }

    @Nullable
    public final List<Purchase> getPurchases() {
        return this.purchases;
    }
}
