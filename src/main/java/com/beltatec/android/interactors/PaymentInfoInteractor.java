/*
 * Fetches payment info from the server. On a 200 with a body, it broadcasts a payment-info-change
 * intent built by MainIntents and stores the info in AppPreferences. The returned Observable
 * carries no data; it emits null only to signal that the attempt is over, whether it succeeded,
 * failed or errored. It is built on an Emitter in BUFFER backpressure mode, and the request is
 * sent once per subscription.
 */
package com.beltatec.android.interactors;

import android.util.Log;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.helper.BroadcastHelper;
import com.beltatec.android.inject.MainIntents;
import com.beltatec.android.networkObjects.PaymentInfo;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.NetworkService;

import javax.inject.Inject;

import retrofit2.Response;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class PaymentInfoInteractor {
    @Inject AppPreferences storage;
    @Inject BroadcastHelper helper;
    @Inject MainIntents mapper;
    @Inject NetworkService api;

    public PaymentInfoInteractor() {
        BaseApplication.getComponent().inject(this);
    }

    public Observable<Void> fetchPaymentInfo() {
        return Observable.create(new Action1<Emitter<Void>>() {
            @Override
            public void call(final Emitter<Void> emitter) {
                try {
                    api.fetchPaymentInfo()
                            .subscribe(new Subscriber<Response<PaymentInfo>>() {
                                @Override
                                public void onCompleted() {
                                    // Completion of the inner call is also reported as a null
                                    // signal, and onError routes here, so errors end the same way.
                                    emitter.onNext(null);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Log.e("PaymentInfoInteractor", Log.getStackTraceString(e));

                                    onCompleted();
                                }

                                @Override
                                public void onNext(Response<PaymentInfo> response) {
                                    handleResponse(response);
                                }

                                private void handleResponse(Response<PaymentInfo> response) {
                                    // A non-200 status or a missing body skips both the broadcast
                                    // and the storage update.
                                    if (response.code() == 200 && response.body() != null) {
                                        helper.dispatchIntent(mapper.createPaymentInfoChangeIntent(response.body()), 1);

                                        storage.savePaymentInfo(response.body());
                                    }
                                }
                            });
                } catch (Exception e) {
                    // Any Exception thrown while starting the call, runtime ones included, is
                    // logged and reported with the same null signal.
                    Log.e("PaymentInfoInteractor", Log.getStackTraceString(e));

                    emitter.onNext(null);
                }
            }
        }, Emitter.BackpressureMode.BUFFER);
    }
}
