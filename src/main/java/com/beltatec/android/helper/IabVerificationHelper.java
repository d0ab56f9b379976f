/*
 * Re-verifies the device's existing subscription purchases with the server and signals the caller
 * as each check finishes. The work runs in a runnable that is handed to connect, which queries the
 * billing client and starts one verification per purchase.
 */
package com.beltatec.android.helper;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.beltatec.android.interactors.PurchaseVerifyInteractor;

import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class IabVerificationHelper extends BillingHelper {
    /**
     * BUFFER backpressure keeps emitted signals until the subscriber requests them. The stream
     * emits one null per verification result. It emits a single null when there is no client, the
     * result code is not zero, or no purchase exists, and it does not complete here.
     */
    public Observable<Void> verifyExistingPurchases() {
        return Observable.create(new Action1<Emitter<Void>>() {
            @Override
            public void call(final Emitter<Void> subscriber) {
                Runnable verifyExistingPurchasesRunnable = new Runnable() {
                    public void run() {
                        Log.i("IabVerificationHelper", "Start of verifyExistingPurchasesRunnable");
                        if(billingClient != null) {
                            Purchase.PurchasesResult purchaseResult = billingClient.queryPurchases("subs");
                            List<Purchase> purchases = purchaseResult.getPurchasesList();
                            Log.i("IabVerificationHelper", "Purchase result response code is " + String.valueOf(purchaseResult.getResponseCode()));
                            if(purchaseResult.getResponseCode() == 0) {
                                if(purchases.size() > 0) {
                                    Log.i("IabVerificationHelper", "Purchase list has a size of " + String.valueOf(purchases.size()));
                                    for (final Purchase purchase : purchases) {
                                        new PurchaseVerifyInteractor().verifyPurchase(purchase).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Action1<Boolean>() {
                                            @Override
                                            public void call(Boolean verified) {
                                                // This is emitted whether or not the purchase
                                                // verified, so the subscriber learns only that a
                                                // check finished.
                                                subscriber.onNext(null);
                                            }
                                        });
                                    }

                                    // Returning here skips disconnect, so the client stays
                                    // connected while verifications for a non-empty list are still
                                    // pending.
                                    return;
                                }
                            }
                        }

                        subscriber.onNext(null);
                        disconnect();
                    }
                };

                connect(verifyExistingPurchasesRunnable).subscribe();
            }
        }, Emitter.BackpressureMode.BUFFER).subscribeOn(AndroidSchedulers.mainThread());
    }
}
