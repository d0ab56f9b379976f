/*
 * Drives subscription purchases through the billing client inherited from BillingHelper. It looks
 * up SKU details for the server's active products, launches the purchase flow, and after a
 * purchase update has each purchase verified by the server and starts a vault sync. queryProducts
 * must run first, because it stores the product list that loadSkuDetails reads once the client
 * connects. eventTracker announces sync progress with the start and complete intents built by
 * subscriptionState.
 */
package com.beltatec.android.helper;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.beltatec.android.BaseApplication;
import com.beltatec.android.inject.MainIntents;
import com.beltatec.android.interactors.PurchaseVerifyInteractor;
import com.beltatec.android.networkObjects.AndroidInAppProducts;
import com.beltatec.android.networkObjects.AndroidProduct;
import com.beltatec.android.response.StatusMessageResponse;
import com.beltatec.android.ui.EmptySubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FeatureStore extends BillingHelper {
    VaultSyncHelper productLoader;
    BroadcastHelper eventTracker;
    MainIntents subscriptionState;

    private AndroidInAppProducts inAppProducts;

    public FeatureStore() {
        BaseApplication.getComponent().inject(this);
    }

    /**
     * Work happens only for an OK code with a non-empty list; any other code is just logged. Each
     * purchase is verified separately, and a sync follows only for a purchase the server reports
     * as verified.
     */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        if(responseCode == BillingClient.BillingResponse.OK) {
            if (purchases != null && purchases.size() > 0) {
                for (final Purchase purchase : purchases) {
                    new PurchaseVerifyInteractor().verifyPurchase(purchase).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean verified) {
                            if (verified) {
                                refreshSubscription();
                            }
                        }
                    });

                    if (listener != null) listener.onError(purchase.getSku());
                }
            }
        } else {
            logBillingResponse(responseCode, "onPurchasesUpdated");
        }
    }

    /**
     * Has the store's existing subscriptions verified by the server again, then refreshes the
     * subscription state once per finished check.
     */
    public void restorePurchases() {
        new IabVerificationHelper().verifyExistingPurchases().subscribe(new EmptySubscriber<Void>() {
            @Override
            public void onNext(Void ignored) {
                refreshSubscription();
            }
        });
    }

    /**
     * Replaces the listener that onPurchasesUpdated reports through.
     */
    public void setStatusListener(BillingListener listener) {
        this.listener = listener;
    }

    /**
     * The products are kept in a field because loadSkuDetails runs later, from the connect
     * callback. A second call replaces them, and if connect reports false the emitter receives
     * nothing.
     */
    public void queryProducts(final Emitter<List<SkuDetails>> subscriber, AndroidInAppProducts inAppProducts) {
        this.inAppProducts = inAppProducts;

        super.connect(null).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean connected) {
                if(connected) {
                    loadSkuDetails(subscriber);
                }
            }
        });
    }

    /**
     * The flow always requests the "subs" product type for skuId.
     */
    public void launchPurchaseFlow(final Activity activity, final String skuId) {
        runWhenConnected(new Runnable() {
            public void run() {
                billingClient.launchBillingFlow(activity,
                        BillingFlowParams.newBuilder().setSku(skuId).setType("subs").build());
            }
        });
    }

    /**
     * Returns the entry for skuId whose payment type matches. Failing that it returns the first
     * entry for skuId, and failing that the list's first entry; it returns null only for a null or
     * empty list. Example: for entries [A whose e() is empty, B, A whose e() is set], skuId A and
     * isTrial true keep the first A as fallback, skip B and return the third entry. With isTrial
     * false the first A is returned at once. skuId must be non-null whenever the list has entries.
     */
    public SkuDetails findSkuDetails(List<SkuDetails> skuDetailsList, String skuId, boolean isTrial) {
        SkuDetails skuDetails = null;
        if(skuDetailsList != null && skuDetailsList.size() > 0) {
            for (SkuDetails skuDetail : skuDetailsList) {
                if (skuId.equals(skuDetail.getSubscriptionPeriod())) {
                    if (matchesPaymentType(isTrial, skuDetail)) {
                        skuDetails = skuDetail;
                        break;
                    } else if(skuDetails == null) {
                        // fall back to the first match for skuId in case none matches the wanted payment type
                        skuDetails = skuDetail;
                    }
                }
            }
            if(skuDetails == null) {
                skuDetails = skuDetailsList.get(0);
            }
        }
        return skuDetails;
    }

    /**
     * True when a trial is wanted and skuDetail.e() is non-empty, or when none is wanted and e()
     * is null or empty.
     */
    private boolean matchesPaymentType(boolean appUserWantsTrial, SkuDetails skuDetail) {
        return (appUserWantsTrial && !StringUtils.isNullOrEmpty(skuDetail.getIntroductoryPrice())) || (!appUserWantsTrial && StringUtils.isNullOrEmpty(skuDetail.getIntroductoryPrice()));
    }

    /**
     * Details are requested only for products flagged active, as the "subs" type. The emitter
     * receives the list only on an OK reply with a non-null list, and it is not completed here.
     */
    private void loadSkuDetails(final Emitter<List<SkuDetails>> subscriber) {
        runWhenConnected(new Runnable() {
            public void run() {
                if (areSubscriptionsSupported2()) {
                    if(inAppProducts != null) {
                        List<String> skuList = new ArrayList<>();
                        for(AndroidProduct androidProduct: inAppProducts.purchases) {
                            if(androidProduct.active) {
                                skuList.add(androidProduct.productId);
                            }
                        }

                        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList)
                                .setType("subs").build();
                        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                                if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList != null) {
                                    if(subscriber != null) {
                                        subscriber.onNext(skuDetailsList);
                                    }
                                } else {
                                    logBillingResponse(responseCode, "queryProducts");
                                }
                            }
                        });
                    } else {
                        logBillingResponse(2, "queryProducts skuDetails are null");
                    }


                } else {
                    logBillingResponse(1, "queryProducts areSubscriptionsSupported returning false");
                }
            }
        });
    }

    /**
     * Returns false when billingClient is null or when billingClient.a reports any code other than
     * OK; a non-OK code is also logged as a warning.
     */
    private boolean areSubscriptionsSupported2() {
        boolean isSupported = false;
        if(this.billingClient != null) {
            int responseCode = this.billingClient.isFeatureSupported("subscriptions");
            if(responseCode != BillingClient.BillingResponse.OK) {
                Log.w("IabPaymentsHelper", "areSubscriptionsSupported() got an error response: " + responseCode);
            }

            isSupported = responseCode == BillingClient.BillingResponse.OK;
        } else {
            Log.w("IabPaymentsHelper", "areSubscriptionsSupported Billing Client set to null");
        }
        return isSupported;
    }

    /**
     * If syncFirstPending returns null, nothing is announced or run. Otherwise the start intent
     * goes out at once, and the complete intent is sent with true for every status emitted,
     * whatever that status contains.
     */
    private void refreshSubscription() {
        Observable<StatusMessageResponse> statusObservable = productLoader.syncFirstPending();
        if(statusObservable != null) {
            eventTracker.dispatchIntent(subscriptionState.createSyncStartIntent(), 1);
            statusObservable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new EmptySubscriber<StatusMessageResponse>() {
                @Override
                public void onNext(StatusMessageResponse response) {
                    handleStatus(response);
                }

                public void handleStatus(StatusMessageResponse response) {
                    eventTracker.dispatchIntent(subscriptionState.createSyncCompleteIntent(true), 1);
                }
            });
        }
    }
}
