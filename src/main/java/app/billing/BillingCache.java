/*
 * Keeps one process-wide in-memory store of billing data from the Play Billing library: three
 * purchase lists (purchases, restored and consumed) and a map of product details keyed by string.
 * Callers reach it through getInstance, which lazily creates the single instance. They then fill
 * the lists with the add and set methods and query them with hasPurchase, hasRestoredPurchase and
 * getProductDetail. The lists are final and the getters hand back those same list objects, so the
 * set methods replace contents in place and references obtained earlier see the change.
 */
package app.billing;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

public final class BillingCache {

    /**
     * Holds the lazily created singleton; volatile so a thread reading it outside the lock sees a
     * fully constructed instance.
     */
    @Nullable
    public static volatile BillingCache instance = null;

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    public final List<Purchase> purchases = new ArrayList();

    /**
     * Not final, unlike the lists, so the whole map can be swapped from outside; entries are keyed
     * by product id, or by the caller's own key in putProductDetail.
     */
    @NotNull
    public Map<String, ProductDetails> productDetails = new HashMap();

    @NotNull
    public final List<Purchase> restoredPurchases = new ArrayList();

    @NotNull
    public final List<Purchase> consumedPurchases = new ArrayList();

    @NotNull
    public static final BillingCache getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final BillingCache getInstance() {
            // Double-checked locking: the outer check skips the lock once the instance exists, and
            // the inner one, inside the lock, stops two threads that both saw null from each
            // creating an instance.
            if (BillingCache.instance == null) {
                synchronized (BillingCache.class) {
                    if (BillingCache.instance == null) {
                        BillingCache.instance = new BillingCache();
                    }
                }
            }
            BillingCache cache = BillingCache.instance;
            // The static field is typed as nullable, so it is checked here; after the block above
            // it cannot be null.
            Intrinsics.checkNotNull(cache);
            return cache;
        }

        public Companion() {
        }

        @JvmStatic
        public static void getInstance$annotations() {
        }
    }

    public final boolean addPurchase(@NotNull Purchase purchase) {
        Intrinsics.checkNotNullParameter(purchase, "purchase");
        return this.purchases.add(purchase);
    }

    public final boolean addRestoredPurchase(@NotNull Purchase purchase) {
        Intrinsics.checkNotNullParameter(purchase, "purchase");
        return this.restoredPurchases.add(purchase);
    }

    public final boolean addAllPurchases(@NotNull List<? extends Purchase> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        return this.purchases.addAll(data);
    }

    /**
     * Appends the arguments in the order given; calling with no arguments adds nothing.
     */
    public final void addConsumedPurchases(@NotNull Purchase... data) {
        Intrinsics.checkNotNullParameter(data, "data");
        CollectionsKt.addAll(this.consumedPurchases, data);
    }

    /**
     * Keys the entry by the product's own id, so a later detail with the same id replaces the
     * earlier one.
     */
    public final void cacheProductDetail(@NotNull ProductDetails productDetail) {
        Intrinsics.checkNotNullParameter(productDetail, "productDetail");
        Map<String, ProductDetails> map = this.productDetails;
        String productId = productDetail.getProductId();
        Intrinsics.checkNotNullExpressionValue(productId, "productDetail.productId");
        map.put(productId, productDetail);
    }

    /**
     * Uses the same keying as cacheProductDetail, one entry per element; if the list repeats an
     * id, the last element with that id wins.
     */
    public final void cacheProductDetails(@NotNull List<ProductDetails> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        for (ProductDetails productDetails : data) {
            Map<String, ProductDetails> map = this.productDetails;
            String productId = productDetails.getProductId();
            Intrinsics.checkNotNullExpressionValue(productId, "it.productId");
            map.put(productId, productDetails);
        }
    }

    public final void clearConsumedPurchases() {
        this.consumedPurchases.clear();
    }

    public final void clearRestoredPurchases() {
        this.restoredPurchases.clear();
    }

    @NotNull
    public final Map<String, ProductDetails> copyProductDetails(@NotNull Map<String, ProductDetails> productDetails) {
        Intrinsics.checkNotNullParameter(productDetails, "productDetails");
        return TypeIntrinsics.asMutableMap(productDetails);
    }

    @NotNull
    public final List<Purchase> getConsumedPurchases() {
        return this.consumedPurchases;
    }

    /**
     * Returns null when nothing has been stored under this key.
     */
    @Nullable
    public final ProductDetails getProductDetail(@NotNull String productId) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        return this.productDetails.get(productId);
    }

    @NotNull
    public final List<Purchase> getPurchases() {
        return this.purchases;
    }

    @NotNull
    public final List<Purchase> getRestoredPurchases() {
        return this.restoredPurchases;
    }

    /**
     * True if any cached purchase lists productId among its products. One purchase can cover
     * several products, so a purchase with products [a, b] matches both a and b; an empty list
     * gives false.
     */
    public final boolean hasPurchase(@NotNull String productId) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        List<Purchase> list = this.purchases;
        if (!list.isEmpty()) {
            Iterator<Purchase> it = list.iterator();
            while (it.hasNext()) {
                if (it.next().getProducts().contains(productId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs the same search as hasPurchase, but over the restored list only.
     */
    public final boolean hasRestoredPurchase(@NotNull String productId) {
        Intrinsics.checkNotNullParameter(productId, "productId");
        List<Purchase> list = this.restoredPurchases;
        if (!list.isEmpty()) {
            Iterator<Purchase> it = list.iterator();
            while (it.hasNext()) {
                if (it.next().getProducts().contains(productId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike cacheProductDetail, this stores the detail under the caller's key, which need not
     * match its product id.
     */
    public final void putProductDetail(@NotNull String key, @NotNull ProductDetails productDetail) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(productDetail, "productDetail");
        this.productDetails.put(key, productDetail);
    }

    public final void setConsumedPurchases(@NotNull List<? extends Purchase> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.consumedPurchases.clear();
        this.consumedPurchases.addAll(data);
    }

    /**
     * Clears and then refills the same list object, so references obtained from getPurchases see
     * the new contents.
     */
    public final void setPurchases(@NotNull List<? extends Purchase> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.purchases.clear();
        this.purchases.addAll(data);
    }

    public final void setRestoredPurchases(@NotNull List<? extends Purchase> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.restoredPurchases.clear();
        this.restoredPurchases.addAll(data);
    }
}
