/*
 * Wraps the Google Play BillingClient for an Android app and ties its connection to a lifecycle
 * owner. Results go out through LiveData fields and one-shot SingleLiveEvent fields, and a copy is
 * kept in BillingCache. onCreate builds the client, and a delayed reconnect opens the connection.
 * On a successful setup, restorePurchases zips the in-app and subscription purchase queries, sorts
 * purchases by state, acknowledges purchased ones and publishes the outcome. Product lookups are
 * wrapped as RxJava Singles and Completables through static emitter helpers. A shared instance
 * lives in INSTANCE and is created by Companion.getInstance when none exists.
 */
package com.lanbenix.billing.billing;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.billing.BillingCache;
import app.billing.SingleLiveEvent;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

import model.PurchaseResult;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * One object serves as lifecycle observer, purchase listener and connection-state listener, so
 * startConnection passes this as the builder's listener and reconnectIfNeeded passes it to
 * client.startConnection.
 */
public final class BillingClientLifecycle implements DefaultLifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {

    @NotNull
    public static final BillingClientLifecycle.Companion Companion = new BillingClientLifecycle.Companion();

    @NotNull
    public static final String TAG = "BillingLifecycle";

    /**
     * Volatile so the unlocked first read in Companion.getInstance sees a reference that another
     * thread has fully published.
     */
    @Nullable
    public static volatile BillingClientLifecycle INSTANCE = null;

    /**
     * Upper bound for retryDelay, in milliseconds.
     */
    public static final long MAX_RETRY_DELAY = 900000L;

    /**
     * Delay in milliseconds before the first connection attempt; onBillingSetupFinished restores
     * it after a successful setup.
     */
    public static final long INITIAL_RETRY_DELAY = 1000L;

    @NotNull
    public final Application application;

    /**
     * Not final: setPurchaseUpdates can swap it. acknowledgeAndPost sets it only when the
     * acknowledged purchases differ from activePurchases.
     */
    @NotNull
    public SingleLiveEvent<List<Purchase>> purchaseUpdates;

    @NotNull
    public final SingleLiveEvent<PurchaseResult> purchaseResults;

    /**
     * Last published list of acknowledged purchases; acknowledgeAndPost compares new batches
     * against it to skip reposting equal content.
     */
    @NotNull
    public final MutableLiveData<List<Purchase>> activePurchases;

    /**
     * processPurchases refreshes it from BillingCache's restored purchases, which receive the
     * pending purchases.
     */
    @NotNull
    public final MutableLiveData<List<Purchase>> purchaseHistory;

    /**
     * Emitted either directly by a failed setup or at the end of restorePurchases after a
     * successful one.
     */
    @NotNull
    public final SingleLiveEvent<BillingResult> setupResult;

    @NotNull
    public final SingleLiveEvent<Void> connectionLost;

    /**
     * Fired when restorePurchases ends, whether it succeeds or fails.
     */
    @NotNull
    public final SingleLiveEvent<Void> loadingState;

    /**
     * Set to true only after setupResult has been emitted, on both the failure path and the
     * restore path.
     */
    public boolean setupComplete;

    /**
     * Cleared by a failed setup and set back to true when restorePurchases finishes.
     */
    public boolean billingAvailable;

    /**
     * Holds SERVICE_DISCONNECTED until onBillingSetupFinished records the real code.
     */
    public int setupResponseCode;

    /**
     * Holds the product-query subscriptions from fetchAllProductDetails; onDestroy disposes it.
     * After that, RxJava disposes anything added to a disposed CompositeDisposable straight away.
     */
    @NotNull
    public final CompositeDisposable disposables;

    /**
     * Null until startConnection. Every helper checks for null and skips the client call.
     */
    @Nullable
    public BillingClient billingClient;

    @NotNull
    public final MutableLiveData<Map<String, ProductDetails>> productDetailsMap;

    /**
     * Main-looper handler that runs delayed reconnect attempts.
     */
    @NotNull
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Delay for the next scheduled reconnect; scheduleReconnect doubles it after each use.
     */
    public long retryDelay = INITIAL_RETRY_DELAY;

    /**
     * Creates a billing wrapper bound to the given application.
     */
    public BillingClientLifecycle(@NotNull Application app) {
        this.application = app;
        this.purchaseUpdates = new SingleLiveEvent<List<Purchase>>();
        this.purchaseResults = new SingleLiveEvent<PurchaseResult>();
        this.activePurchases = new MutableLiveData<List<Purchase>>();
        this.purchaseHistory = new MutableLiveData<List<Purchase>>();
        this.setupResult = new SingleLiveEvent<BillingResult>();
        this.connectionLost = new SingleLiveEvent<Void>();
        this.loadingState = new SingleLiveEvent<Void>();
        // Billing counts as available until a failed setup clears this flag.
        this.billingAvailable = true;
        this.setupResponseCode = BillingClient.BillingResponseCode.SERVICE_DISCONNECTED;
        this.disposables = new CompositeDisposable();
        this.productDetailsMap = new MutableLiveData<Map<String, ProductDetails>>();
    }

    /**
     * Asks the client for owned purchases of one product type (INAPP or SUBS), and
     * onPurchasesQueried emits them. The request is sent only when a client exists.
     */
    public static final void queryPurchasesEmitter(BillingClientLifecycle lifecycle, String type, SingleEmitter emitter) {
        BillingClient client = lifecycle.billingClient;
        if (client != null) {
            client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build(), (BillingResult billingResult, List<Purchase> purchases) -> {
                onPurchasesQueried(emitter, billingResult, purchases);
            });
        }
    }

    /**
     * Emits the pair whatever the response code, so a failed query still reaches zipPurchases as a
     * success value with the code inside.
     */
    public static final void onPurchasesQueried(SingleEmitter emitter, BillingResult billingResult, List purchases) {
        emitter.onSuccess(new Pair(billingResult, purchases));
    }

    /**
     * Publishes the purchases that acknowledgePurchases acknowledged. On restore (fromUpdate
     * false), the cache is replaced with the batch. On an update, the batch is added to the cache
     * and the whole cached list is posted. Posting happens only when the batch differs from
     * activePurchases under the order-id comparison. For example, if active is [A, B] and a
     * restore returns [B, A], both sort to [A, B] and nothing is posted.
     */
    public static final void acknowledgeAndPost(boolean fromUpdate, List acknowledgePurchase, BillingClientLifecycle lifecycle) {
        if (!fromUpdate) {
            BillingCache.Companion companion = BillingCache.Companion;
            companion.getInstance().setPurchases(acknowledgePurchase);
            if (!lifecycle.purchaseListsEqual(lifecycle.activePurchases.getValue(), acknowledgePurchase)) {
                lifecycle.activePurchases.postValue(acknowledgePurchase);
                lifecycle.purchaseUpdates.setValue(acknowledgePurchase);
                return;
            }
            return;
        }
        BillingCache.Companion companion2 = BillingCache.Companion;
        companion2.getInstance().addAllPurchases(acknowledgePurchase);
        // On the update path the comparison is against the new batch alone, not the combined cache
        // list that gets posted.
        if (!lifecycle.purchaseListsEqual(lifecycle.activePurchases.getValue(), acknowledgePurchase)) {
            lifecycle.activePurchases.postValue(companion2.getInstance().getPurchases());
            lifecycle.purchaseUpdates.setValue(companion2.getInstance().getPurchases());
        }
    }

    /**
     * A purchase that is already acknowledged succeeds at once without a request. Otherwise its
     * token is sent for acknowledgement, and onAcknowledgeResult turns the response into success
     * or error.
     */
    public static final void acknowledgeOneEmitter(Purchase purchase, BillingClientLifecycle lifecycle, SingleEmitter emitter) {
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            BillingClient client = lifecycle.billingClient;
            if (client != null) {
                client.acknowledgePurchase(params, (BillingResult billingResult) -> {
                    onAcknowledgeResult(emitter, purchase, billingResult);
                });
                return;
            }
            return;
        }
        emitter.onSuccess(purchase);
    }

    public static final void onAcknowledgeResult(SingleEmitter emitter, Purchase purchase, BillingResult billingResult) {
        // Zero is BillingResponseCode.OK. Any other code becomes an error whose message is the
        // code, a colon and the debug message.
        if (billingResult.getResponseCode() == 0) {
            emitter.onSuccess(purchase);
        } else {
            emitter.onError(new Throwable(billingResult.getResponseCode() + ": " + billingResult.getDebugMessage()));
        }
    }

    /**
     * Sends one consume request per purchase in activePurchases and completes right after sending
     * them, without waiting for any consume callback. A null active list completes without
     * requests.
     */
    public static final void consumeAllEmitter(BillingClientLifecycle lifecycle, CompletableEmitter emitter) {
        List<Purchase> list = lifecycle.activePurchases.getValue();
        if (list != null) {
            for (Purchase purchase : list) {
                ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                BillingClient client = lifecycle.billingClient;
                if (client != null) {
                    client.consumeAsync(params, (BillingResult billingResult, String purchaseToken) -> {
                        onConsumeResult(lifecycle, billingResult, purchaseToken);
                    });
                }
            }
        }
        emitter.onComplete();
    }

    public static final void onConsumeResult(BillingClientLifecycle lifecycle, BillingResult billingResult, String purchaseToken) {
    }

    /**
     * Same as consumeAllEmitter, but over the caller's list; null entries are skipped.
     */
    public static final void consumeListEmitter(BillingClientLifecycle lifecycle, List purchases, CompletableEmitter emitter) {
        for (Object obj : purchases) {
            Purchase purchase = (Purchase) obj;
            if (purchase != null) {
                ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                BillingClient client = lifecycle.billingClient;
                if (client != null) {
                    client.consumeAsync(params, (BillingResult billingResult, String purchaseToken) -> {
                        onConsumeListResult(lifecycle, billingResult, purchaseToken);
                    });
                }
            }
        }
        emitter.onComplete();
    }

    public static final void onConsumeListResult(BillingClientLifecycle lifecycle, BillingResult billingResult, String purchaseToken) {
    }

    /**
     * Runs the in-app and subscription detail queries together. mergeDelayError lets one query
     * fail without cutting off the other, so the details that did arrive are still collected. The
     * accumulated list is turned into the productDetailsMap and cached on both completion and
     * error. Results are observed on the main thread with delayError true, so an error does not
     * overtake items already emitted.
     */
    public static final void fetchAllProductDetails(BillingClientLifecycle lifecycle, List<String> oneTimeProducts, List<String> subscriptionProducts, CompletableEmitter completableEmitter) {
        final ArrayList<ProductDetails> productDetailsList = new ArrayList<>();
        Observable.mergeDelayError(lifecycle.queryInAppProducts(oneTimeProducts).toObservable(), lifecycle.querySubscriptionProducts(subscriptionProducts).toObservable()).doOnSubscribe((Disposable disposable) -> {
            trackDisposable(lifecycle, disposable);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), true).subscribe(new Observer<List<ProductDetails>>() {

            @Override
            public void onNext(@NotNull List<ProductDetails> productDetails) {
                // Each query emits one list; both lists end up in this shared accumulator.
                productDetailsList.addAll(productDetails);
            }

            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onComplete() {
                // Keyed by product id; if two entries share an id, the later one wins.
                Map<String, ProductDetails> map = new HashMap<String, ProductDetails>();
                for (ProductDetails productDetail : productDetailsList) {
                    String productId = productDetail.getProductId();
                    map.put(productId, productDetail);
                }
                lifecycle.getProductDetailsMap().postValue(map);
                BillingCache.Companion.getInstance().cacheProductDetails(productDetailsList);
                completableEmitter.onComplete();
            }

            @Override
            public void onError(@NotNull Throwable e) {
                // The partial results are still published and cached before the error is passed on
                // to the caller's Completable.
                Map<String, ProductDetails> map = new HashMap<String, ProductDetails>();
                for (ProductDetails productDetail : productDetailsList) {
                    String productId = productDetail.getProductId();
                    map.put(productId, productDetail);
                }
                lifecycle.getProductDetailsMap().postValue(map);
                BillingCache.Companion.getInstance().cacheProductDetails(productDetailsList);
                completableEmitter.onError(e);
            }
        });
    }

    /**
     * Adds each subscription to the shared disposables, which onDestroy hands to dispose().
     */
    public static final void trackDisposable(BillingClientLifecycle lifecycle, Disposable it) {
        lifecycle.getDisposables().add(it);
    }

    /**
     * Queries any id list for one product type; onProductDetailsResult delivers the result.
     */
    public static final void queryProductDetailsEmitter(BillingClientLifecycle lifecycle, List productIds, String productType, SingleEmitter emitter) {
        lifecycle.queryProductDetails(productIds, productType, (BillingResult billingResult, List<ProductDetails> productDetails) -> {
            onProductDetailsResult(emitter, billingResult, productDetails);
        });
    }

    /**
     * On OK the details are cached even when the subscriber has already been disposed. The
     * isDisposed checks stop results from being sent to a cancelled subscriber.
     */
    public static final void onProductDetailsResult(SingleEmitter emitter, BillingResult billingResult, List productDetails) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (!emitter.isDisposed()) {
                emitter.onSuccess(productDetails);
            }
            BillingCache.Companion.getInstance().cacheProductDetails(productDetails);
        } else if (!emitter.isDisposed()) {
            emitter.onError(new Throwable(billingResult.getResponseCode() + ": " + billingResult.getDebugMessage()));
        }
    }

    /**
     * Wraps one id in a singleton list so the shared queryProductDetails path can be reused.
     */
    public static final void queryProductDetailSingleEmitter(BillingClientLifecycle lifecycle, String productId, String productType, SingleEmitter emitter) {
        ProductDetailsResponseListener listener = (BillingResult billingResult, List<ProductDetails> productDetails) -> {
            onSingleProductResult(emitter, billingResult, productDetails);
        };
        lifecycle.queryProductDetails(Collections.singletonList(productId), productType, listener);
    }

    public static final void onSingleProductResult(SingleEmitter emitter, BillingResult billingResult, List productDetails) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // An OK response with no details still counts as an error; the message then carries
            // the OK code and the debug message.
            if (productDetails.isEmpty()) {
                emitter.onError(new Throwable(billingResult.getResponseCode() + ": " + billingResult.getDebugMessage()));
                return;
            }
            // Only the first detail is emitted and cached, which matches the single id that was
            // requested.
            emitter.onSuccess(productDetails.get(0));
            BillingCache.Companion.getInstance().cacheProductDetail((ProductDetails) productDetails.get(0));
            return;
        }
        emitter.onError(new Throwable(billingResult.getResponseCode() + ": " + billingResult.getDebugMessage()));
    }

    /**
     * In-app variant used by fetchAllProductDetails; it does not cache, because its caller caches
     * the combined list.
     */
    public static final void queryInAppEmitter(BillingClientLifecycle lifecycle, List productIds, SingleEmitter emitter) {
        lifecycle.queryProductDetails(productIds, BillingClient.ProductType.INAPP, (BillingResult billingResult, List<ProductDetails> productDetails) -> {
            onInAppResult(emitter, billingResult, productDetails);
        });
    }

    public static final void onInAppResult(SingleEmitter emitter, BillingResult billingResult, List productDetails) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (!emitter.isDisposed()) {
                emitter.onSuccess(productDetails);
                return;
            }
            return;
        }
        if (!emitter.isDisposed()) {
            emitter.onError(new Throwable(billingResult.getResponseCode() + ": " + billingResult.getDebugMessage()));
        }
    }

    /**
     * Subscription variant used by fetchAllProductDetails; it also leaves caching to that caller.
     */
    public static final void querySubscriptionsEmitter(BillingClientLifecycle lifecycle, List productIds, SingleEmitter emitter) {
        lifecycle.queryProductDetails(productIds, BillingClient.ProductType.SUBS, (BillingResult billingResult, List<ProductDetails> productDetails) -> {
            onSubscriptionResult(emitter, billingResult, productDetails);
        });
    }

    public static final void onSubscriptionResult(SingleEmitter emitter, BillingResult billingResult, List productDetails) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (!emitter.isDisposed()) {
                emitter.onSuccess(productDetails);
                return;
            }
            return;
        }
        if (!emitter.isDisposed()) {
            emitter.onError(new Throwable(billingResult.getResponseCode() + ": " + billingResult.getDebugMessage()));
        }
    }

    /**
     * Builds one deferred acknowledgement per purchase. concat runs them one after another,
     * collects each success into purchasesToAcknowledge, and calls acknowledgeAndPost once they
     * have all finished. retry(2) resubscribes up to twice, so each purchase gets up to three
     * attempts. With [A, B, C] where B fails all three times, the list ends as [A, C].
     */
    public final Completable acknowledgePurchases(List<? extends Purchase> purchases, final boolean fromUpdate) {
        final List<Purchase> purchasesToAcknowledge = new ArrayList<>();
        List<Single<Purchase>> arrayList = new ArrayList<>();
        for (Purchase purchase : purchases) {
            arrayList.add(this.acknowledgeObservable(purchase));
        }
        // Sized to the number of purchases; it gets one wrapped observable per Single.
        Collection<Observable<Purchase>> collection = new ArrayList<>(arrayList.size());
        Iterator<Single<Purchase>> it = arrayList.iterator();
        while (it.hasNext()) {
            Single<Purchase> observable = it.next();
            // Each acknowledgement is retried twice; a failing one is skipped instead of failing the batch.
            collection.add(observable.toObservable().retry(2L).onErrorResumeWith(Observable.empty()));
        }
        // ignoreElements drops the per-purchase items, so callers see only completion or error.
        Completable completable = Observable.concat(collection).doOnNext(item -> {
            addAcknowledged(purchasesToAcknowledge, item);
        }).doOnError(ErrorLogger.instance).doOnComplete(() -> acknowledgeAndPost(fromUpdate, purchasesToAcknowledge, this)).ignoreElements();
        return completable;
    }

    public static final void addAcknowledged(List list, Purchase it) {
        list.add(it);
    }

    /**
     * Runs the in-app and subscription purchase queries and waits for both. mergePurchases then
     * joins them into one pair.
     */
    public final Single<Pair<BillingResult, List<Purchase>>> zipPurchases() {
        Single<Pair<BillingResult, List<Purchase>>> zip = Single.zip(this.queryPurchasesObservable(BillingClient.ProductType.INAPP), this.queryPurchasesObservable(BillingClient.ProductType.SUBS), new BiFunction<Pair<BillingResult, List<Purchase>>, Pair<BillingResult, List<Purchase>>, Pair<BillingResult, List<Purchase>>>() {
            @Override
            public Pair<BillingResult, List<Purchase>> apply(@NotNull Pair<BillingResult, List<Purchase>> inAppList, @NotNull Pair<BillingResult, List<Purchase>> subscriptionList) {
                return BillingClientLifecycle.this.mergePurchases(inAppList, subscriptionList);
            }
        });
        return zip;
    }

    /**
     * Posts a reconnect check after the current delay, then doubles the delay for the next call.
     * Starting at 1000 ms, the delays go 1 s, 2 s, 4 s, up to 512 s; the next doubling (1,024,000)
     * is cut to 900,000.
     */
    public final void scheduleReconnect() {
        BillingClientLifecycle.MAIN_HANDLER.postDelayed(() -> {
            reconnectIfNeeded(this);
        }, retryDelay);
        // Exponential backoff, capped at 15 minutes.
        retryDelay = Math.min(retryDelay * 2, MAX_RETRY_DELAY);
    }

    /**
     * Puts in-app purchases first, then subscriptions. The BillingResult in the returned pair
     * comes from the subscription query only.
     */
    public final Pair<BillingResult, List<Purchase>> mergePurchases(Pair<BillingResult, ? extends List<Purchase>> inAppPurchases, Pair<BillingResult, ? extends List<Purchase>> subscriptionPurchases) {
        List<Purchase> mergedList = new ArrayList<>();
        mergedList.addAll(inAppPurchases.getSecond());
        mergedList.addAll(subscriptionPurchases.getSecond());
        return new Pair<BillingResult, List<Purchase>>(subscriptionPurchases.getFirst(), mergedList);
    }

    /**
     * Handles purchase results from the billing flow. On OK with a list, the purchases are
     * processed as an update, and purchaseResults is set whether that processing completes or
     * errors. OK with a null list reports a result with no purchases. Any other code is forwarded
     * unchanged.
     */
    @Override
    public void onPurchasesUpdated(@NotNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == 0) {
            if (purchases == null) {
                Thread currentThread = Thread.currentThread();
                new StringBuilder().append("onPurchasesUpdated: null purchase list, thread: ").append(currentThread);
                this.purchaseResults.setValue(new PurchaseResult(billingResult, null));
            } else {
                this.processPurchases(purchases, true).subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        BillingClientLifecycle.this.getPurchaseResults().setValue(new PurchaseResult(billingResult, purchases));
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        BillingClientLifecycle.this.getPurchaseResults().setValue(new PurchaseResult(billingResult, purchases));
                    }
                });
            }
        } else {
            this.purchaseResults.setValue(new PurchaseResult(billingResult, purchases));
        }
    }

    /**
     * Fires connectionLost and queues a reconnect under the current backoff delay.
     */
    @Override
    public void onBillingServiceDisconnected() {
        Thread currentThread = Thread.currentThread();
        new StringBuilder().append("onBillingServiceDisconnected, thread: ").append(currentThread);
        this.connectionLost.call();
        scheduleReconnect();
    }

    /**
     * Builds the client with pending purchases enabled and this object as listener, but does not
     * connect here. The first connection attempt runs after retryDelay, when reconnectIfNeeded
     * finds the new client not ready.
     */
    public final void startConnection() {
        this.billingClient = BillingClient.newBuilder(this.application).enablePendingPurchases().setListener(this).build();
        scheduleReconnect();
    }

    /**
     * Records the setup code. On success, the backoff is reset and purchases are restored, and
     * restorePurchases later emits setupResult and marks setup complete. On failure, billing is
     * marked unavailable and the result is emitted at once.
     */
    @Override
    public void onBillingSetupFinished(@NotNull BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Thread currentThread = Thread.currentThread();
        new StringBuilder().append("onBillingSetupFinished: ").append(responseCode).append(" ").append(debugMessage).append("  thread: ").append(currentThread);
        setupResponseCode = responseCode;
        if (responseCode == 0) {
            retryDelay = INITIAL_RETRY_DELAY;
            restorePurchases();
        } else {
            billingAvailable = false;
            setupResult.setValue(billingResult);
            setupComplete = true;
        }
    }

    /**
     * Returns true only when the client exists and reports the SUBSCRIPTIONS feature as OK. A null
     * client gives false with a warning. A disconnected response gives false and schedules a
     * reconnect.
     */
    public final boolean isSubscriptionSupported() {
        BillingClient client = this.billingClient;
        Integer responseCode = null;
        BillingResult result = client != null ? client.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS) : null;
        if (result != null) {
            responseCode = result.getResponseCode();
        }
        boolean success = responseCode != null && responseCode.intValue() == BillingClient.BillingResponseCode.OK;
        if (responseCode != null && responseCode.intValue() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            scheduleReconnect();
        } else if (responseCode == null || responseCode.intValue() != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "isSubscriptionSupported() error: ${billingResult.debugMessage}");
        }
        return success;
    }

    /**
     * Logs when the client is not ready but still calls launchBillingFlow. Without a client,
     * nothing happens.
     */
    public final void launchBillingFlow(@NotNull Activity activity, @NotNull BillingFlowParams params) {
        BillingClient billingClient = this.billingClient;
        if (billingClient != null) {
            if (!billingClient.isReady()) {
                Log.e(TAG, "launchBillingFlow: BillingClient is not ready");
            }
            billingClient.launchBillingFlow(activity, params);
        }
    }

    /**
     * On restore, the cache's restored and consumed lists are cleared first, so they reflect only
     * this query. Purchase state 1 (PURCHASED) goes on for acknowledgement. State 2 (PENDING) is
     * added to the restored purchases, which then feed purchaseHistory. Any other state is
     * recorded as consumed. Only purchased items reach acknowledgePurchases.
     */
    public final Completable processPurchases(List<? extends Purchase> purchases, boolean fromUpdate) {
        if (!fromUpdate) {
            BillingCache.Companion companion = BillingCache.Companion;
            companion.getInstance().clearRestoredPurchases();
            companion.getInstance().clearConsumedPurchases();
        }
        List<Purchase> validPurchases = new ArrayList<>();
        List<Purchase> pendingList = new ArrayList<>();
        Iterator<? extends Purchase> iter = purchases.iterator();
        while (iter.hasNext()) {
            Purchase purchase = iter.next();

            int n = purchase.getPurchaseState();
            if (n != 1) {
                if (n != 2) {
                    BillingCache.Companion.getInstance().addConsumedPurchases(purchase);
                } else {
                    pendingList.add(purchase);
                    BillingCache.Companion.getInstance().addRestoredPurchase(purchase);
                }
            } else {
                validPurchases.add(purchase);
            }
        }
        this.purchaseHistory.postValue(BillingCache.Companion.getInstance().getRestoredPurchases());
        return acknowledgePurchases(validPurchases, fromUpdate);
    }

    /**
     * Two nulls count as equal and one null as unequal. Otherwise, sorted copies by order id are
     * compared with List.equals, element by element with Purchase.equals. Same purchases in
     * another order gives true; different sizes gives false.
     */
    public final boolean purchaseListsEqual(List<? extends Purchase> list1, List<? extends Purchase> list2) {
        if (list1 == null && list2 == null) {
            return true;
        }
        if (list1 == null) {
            return false;
        }
        if (list2 == null) {
            return false;
        }
        List<? extends Purchase> sortedList1 = CollectionsKt.sortedWith(list1, (Purchase o1, Purchase o2) -> {
            return BillingClientLifecycle.compareInFirstList(o1, o2);
        });
        List<? extends Purchase> sortedList2 = CollectionsKt.sortedWith(list2, (Purchase o1, Purchase o2) -> {
            return BillingClientLifecycle.compareInSecondList(o1, o2);
        });
        return sortedList1.equals(sortedList2);
    }

    /**
     * compareValues places a null order id before any non-null one.
     */
    public static final int compareInFirstList(Purchase o1, Purchase o2) {
        return ComparisonsKt.compareValues(o1.getOrderId(), o2.getOrderId());
    }

    public static final int compareInSecondList(Purchase o1, Purchase o2) {
        return ComparisonsKt.compareValues(o1.getOrderId(), o2.getOrderId());
    }

    /**
     * Creating the owner builds the client and schedules the first connection attempt.
     */
    @Override
    public void onCreate(@NotNull LifecycleOwner owner) {
        this.startConnection();
    }

    @Override
    public void onDestroy(@NotNull LifecycleOwner owner) {
        // Disposing first stops pending product queries from delivering after teardown. The
        // connection is then ended only if it is ready.
        this.disposables.dispose();
        BillingClient billingClient = this.billingClient;
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    @Override
    public void onPause(@NotNull LifecycleOwner owner) {
    }

    @Override
    public void onResume(@NotNull LifecycleOwner owner) {
    }

    @Override
    public void onStart(@NotNull LifecycleOwner owner) {
    }

    @Override
    public void onStop(@NotNull LifecycleOwner owner) {
    }

    /**
     * Builds one Product entry per id, all with the same type, and sends them in a single request.
     * Without a client, the listener is not called.
     */
    public final void queryProductDetails(List<String> productIds, String productType, ProductDetailsResponseListener listener) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : productIds) {
            QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build();
            productList.add(product);
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        BillingClient client = this.billingClient;
        if (client != null) {
            client.queryProductDetailsAsync(params, listener);
        }
    }

    /**
     * Single.create defers the work, so each subscription sends a new query for the given type.
     */
    public final Single<Pair<BillingResult, List<Purchase>>> queryPurchasesObservable(final String type) {
        Single<Pair<BillingResult, List<Purchase>>> observable = Single.create((SingleEmitter<Pair<BillingResult, List<Purchase>>> emitter) -> {
            BillingClientLifecycle.queryPurchasesEmitter(this, type, emitter);
        });
        return observable;
    }

    public final void setSetupComplete(boolean setupComplete) {
        this.setupComplete = setupComplete;
    }

    public final void setPurchaseUpdates(@NotNull SingleLiveEvent<List<Purchase>> purchaseUpdates) {
        this.purchaseUpdates = purchaseUpdates;
    }

    /**
     * Deferred, so every resubscription from retry in acknowledgePurchases sends the
     * acknowledgement again.
     */
    public final Single<Purchase> acknowledgeObservable(final Purchase purchase) {
        Single<Purchase> observable = Single.create((SingleEmitter<Purchase> emitter) -> {
            BillingClientLifecycle.acknowledgeOneEmitter(purchase, this, emitter);
        });
        return observable;
    }

    /**
     * Completes once the consume requests have been sent, not when they are confirmed.
     */
    @NotNull
    public final Completable consumeAllPurchases() {
        Completable complete = Completable.create((CompletableEmitter emitter) -> {
            BillingClientLifecycle.consumeAllEmitter(this, emitter);
        });
        return complete;
    }

    /**
     * Completes once a consume request has been sent for each non-null purchase in the list.
     */
    @NotNull
    public final Completable consumePurchases(@NotNull List<? extends Purchase> purchases) {
        Completable complete = Completable.create((CompletableEmitter emitter) -> {
            BillingClientLifecycle.consumeListEmitter(this, purchases, emitter);
        });
        return complete;
    }

    @NotNull
    public final Application getApplication() {
        return this.application;
    }

    public final int getSetupResponseCode() {
        return this.setupResponseCode;
    }

    @NotNull
    public final CompositeDisposable getDisposables() {
        return this.disposables;
    }

    @NotNull
    public final SingleLiveEvent<Void> getLoadingState() {
        return this.loadingState;
    }

    @NotNull
    public final SingleLiveEvent<Void> getConnectionLost() {
        return this.connectionLost;
    }

    @NotNull
    public final SingleLiveEvent<BillingResult> getSetupResult() {
        return this.setupResult;
    }

    @NotNull
    public final SingleLiveEvent<PurchaseResult> getPurchaseResults() {
        return this.purchaseResults;
    }

    @NotNull
    public final MutableLiveData<List<Purchase>> getPurchaseHistory() {
        return this.purchaseHistory;
    }

    @NotNull
    public final MutableLiveData<Map<String, ProductDetails>> getProductDetailsMap() {
        return this.productDetailsMap;
    }

    @NotNull
    public final SingleLiveEvent<List<Purchase>> getPurchaseUpdates() {
        return this.purchaseUpdates;
    }

    @NotNull
    public final MutableLiveData<List<Purchase>> getActivePurchases() {
        return this.activePurchases;
    }

    public final boolean isSetupComplete() {
        return this.setupComplete;
    }

    public final boolean isBillingAvailable() {
        return this.billingAvailable;
    }

    /**
     * Deferred; subscribing runs fetchAllProductDetails, which also fills productDetailsMap and
     * the cache.
     */
    @NotNull
    public final Completable queryAllProducts(@NotNull List<String> oneTimeProducts, @NotNull List<String> subscriptionProducts) {
        return Completable.create((CompletableEmitter completableEmitter) -> {
            BillingClientLifecycle.fetchAllProductDetails(this, oneTimeProducts, subscriptionProducts, completableEmitter);
        });
    }

    /**
     * Emits the first detail for one id, or an error on a non-OK response or an empty result.
     */
    @NotNull
    public final Single<ProductDetails> queryProductDetail(@NotNull String productId, @NotNull String productType) {
        return Single.create((SingleEmitter<ProductDetails> emitter) -> {
            BillingClientLifecycle.queryProductDetailSingleEmitter(this, productId, productType, emitter);
        });
    }

    @NotNull
    public final Single<List<ProductDetails>> queryProductDetailsList(@NotNull List<String> productIds, @NotNull String productType) {
        return Single.create((SingleEmitter<List<ProductDetails>> emitter) -> {
            BillingClientLifecycle.queryProductDetailsEmitter(this, productIds, productType, emitter);
        });
    }

    public final Single<List<ProductDetails>> queryInAppProducts(final List<String> productIds) {
        return Single.create((SingleEmitter<List<ProductDetails>> emitter) -> {
            BillingClientLifecycle.queryInAppEmitter(this, productIds, emitter);
        });
    }

    public final Single<List<ProductDetails>> querySubscriptionProducts(final List<String> productIds) {
        return Single.create((SingleEmitter<List<ProductDetails>> emitter) -> {
            BillingClientLifecycle.querySubscriptionsEmitter(this, productIds, emitter);
        });
    }

    public static final Pair mergePurchasesWith(BillingClientLifecycle lifecycle, Pair inAppList, Pair subscriptionList) {
        return lifecycle.mergePurchases(inAppList, subscriptionList);
    }

    /**
     * Calls startConnection only when a client exists and is not ready. A ready client or a null
     * client is left alone.
     */
    public static final void reconnectIfNeeded(BillingClientLifecycle lifecycle) {
        BillingClient billingClient = lifecycle.billingClient;
        boolean notReady = false;
        if (billingClient != null && !billingClient.isReady()) {
            notReady = true;
        }
        if (notReady) {
            BillingClient client = lifecycle.billingClient;
            if (client != null) {
                client.startConnection(lifecycle);
            }
        }
    }

    /**
     * Returns the shared instance, which is null until Companion.getInstance or setInstance sets
     * it.
     */
    public static final BillingClientLifecycle getInstance() {
        return INSTANCE;
    }

    public static final Completable processPurchasesWith(BillingClientLifecycle lifecycle, List purchases, boolean fromUpdate) {
        return lifecycle.processPurchases(purchases, fromUpdate);
    }

    public static final void setBillingAvailable(BillingClientLifecycle lifecycle, boolean available) {
        lifecycle.billingAvailable = available;
    }

    public static final void setInstance(BillingClientLifecycle billingClientLifecycle) {
        INSTANCE = billingClientLifecycle;
    }

    /**
     * Every path ends the same way: loadingState fires, billing is marked available, setupResult
     * is emitted and setupComplete becomes true. setupResult is set before setupComplete, so an
     * observer reacting to it still reads isSetupComplete as false. purchaseResults is emitted
     * only when the purchase query itself succeeded.
     */
    public final void restorePurchases() {
        zipPurchases().subscribe(new SingleObserver<Pair<BillingResult, List<Purchase>>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
            }

            @Override
            public void onSuccess(@NotNull Pair<BillingResult, List<Purchase>> purchases) {
                final BillingResult billingResult = purchases.getFirst();
                final List<Purchase> list = purchases.getSecond();
                // Purchases are processed as a restore (fromUpdate false), which replaces the
                // cached purchase state rather than adding to it.
                BillingClientLifecycle.processPurchasesWith(BillingClientLifecycle.this, list, false).subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        BillingClientLifecycle.this.getLoadingState().call();
                        BillingClientLifecycle.setBillingAvailable(BillingClientLifecycle.this, true);
                        BillingClientLifecycle.this.getPurchaseResults().setValue(new PurchaseResult(billingResult, list));
                        BillingClientLifecycle.this.getSetupResult().setValue(billingResult);
                        BillingClientLifecycle.this.setSetupComplete(true);
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        BillingClientLifecycle.this.getLoadingState().call();
                        BillingClientLifecycle.setBillingAvailable(BillingClientLifecycle.this, true);
                        BillingClientLifecycle.this.getPurchaseResults().setValue(new PurchaseResult(billingResult, list));
                        BillingClientLifecycle.this.getSetupResult().setValue(billingResult);
                        BillingClientLifecycle.this.setSetupComplete(true);
                    }
                });
            }

            @Override
            public void onError(@NotNull Throwable e) {
                // When the query fails there is no BillingResult to pass on, so one is built with
                // response code 6 for setupResult.
                BillingResult billingResult = BillingResult.newBuilder().setResponseCode(6).build();
                BillingClientLifecycle.this.getLoadingState().call();
                BillingClientLifecycle.setBillingAvailable(BillingClientLifecycle.this, true);
                BillingClientLifecycle.this.getSetupResult().setValue(billingResult);
                BillingClientLifecycle.this.setSetupComplete(true);
            }
        });
    }

    /**
     * Lazily creates the shared instance with double-checked locking on the companion object.
     */
    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final BillingClientLifecycle getInstance(@NotNull Application app) {
            // The unlocked read is the fast path. The second read under the lock stops two racing
            // threads from each building an instance. Once an instance exists, the application
            // argument is ignored.
            BillingClientLifecycle instance = BillingClientLifecycle.getInstance();
            if (instance == null) {
                synchronized (this) {
                    instance = BillingClientLifecycle.getInstance();
                    if (instance == null) {
                        instance = new BillingClientLifecycle(app);
                        BillingClientLifecycle.setInstance(instance);
                    }
                }
            }
            return instance;
        }
    }
}
