/*
 * Checks a billing purchase with the backend and reports the outcome as a Boolean. The constructor
 * takes preferences and the network service from the application component. verifyPurchase wraps
 * the request in an Observable whose emitter gets true only when the server answers with a body
 * whose result is "OK". A missing email, a failed request, a null body or a thrown exception all
 * give false.
 */
package com.beltatec.android.interactors;

import com.android.billingclient.api.Purchase;
import com.beltatec.android.BaseApplication;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.networkObjects.AndroidPaymentResponse;
import com.beltatec.android.networkObjects.VerifyPaymentRequest;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.NetworkService;

import javax.inject.Inject;

import retrofit2.Response;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class PurchaseVerifyInteractor {

    @Inject
    AppPreferences session;

    @Inject
    NetworkService api;

    /**
     * Injection runs in the constructor, so the fields are set before verifyPurchase can be
     * called.
     */
    public PurchaseVerifyInteractor() {
        BaseApplication.getComponent().inject(this);
    }

    public Observable<Boolean> verifyPurchase(final Purchase purchase) {
        // BUFFER mode keeps values sent before the downstream is ready instead of dropping them.
        return Observable.create(new Action1<Emitter<Boolean>>() {
            @Override
            public void call(final Emitter<Boolean> emitter) {
                doVerify(emitter);
            }

            public void doVerify(final Emitter<Boolean> emitter) {
                try {
                    // A null or empty email ends verification early with false, and no request is
                    // made.
                    if (StringUtils.isNullOrEmpty(session.getCurrentEmailAddress())) {
                        emitter.onNext(false);
                        return;
                    }

                    // The payment profile id is sent as its decimal string, so 42 becomes "42".
                    VerifyPaymentRequest verification = new VerifyPaymentRequest(
                            session.getCurrentEmailAddress(),
                            purchase.getOriginalJson(),
                            purchase.getSignature(),
                            Long.toString(session.getPaymentProfileId()));
                    api.verifyPayment(verification).subscribe(new Subscriber<Response<AndroidPaymentResponse>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request counts as a failed verification
                            emitter.onNext(false);
                            onCompleted();
                        }

                        @Override
                        public void onNext(Response<AndroidPaymentResponse> response) {
                            handleResponse(response);
                        }

                        public void handleResponse(Response<AndroidPaymentResponse> response) {
                            AndroidPaymentResponse result = response.body();
                            // Retrofit returns a null body for non-2xx responses; that case gives
                            // false instead of a NullPointerException.
                            emitter.onNext(result != null && result.result.equals("OK"));
                        }
                    });
                } catch (Exception e) {
                    emitter.onNext(false);
                    emitter.onCompleted();
                }
            }
        }, Emitter.BackpressureMode.BUFFER);
    }
}
