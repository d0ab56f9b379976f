/*
 * Loads the in-app product list from the server and turns it into Play Billing SkuDetails through
 * FeatureStore. The server response is observed on the main thread. FeatureStore is then
 * disconnected and queried with the emitter and the product list, and IntroPriceHelper checks the
 * same list. Failures emit a null list instead of an error.
 */
package com.beltatec.android.interactors;

import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.beltatec.android.BaseApplication;
import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.helper.FeatureStore;
import com.beltatec.android.helper.IntroPriceHelper;
import com.beltatec.android.networkObjects.AndroidInAppProducts;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class InAppProductsInteractor {
    public String tag = "InAppProductsInteractor";
    @Inject NetworkService apiService;
    @Inject FeatureStore productCache;
    @Inject IntroPriceHelper billingHelper;

    public InAppProductsInteractor() {
        BaseApplication.getComponent().inject(this);
    }

    public Observable<List<SkuDetails>> getInAppProducts() {
        // Emitter-based create with BUFFER backpressure, so values that FeatureStore emits before
        // downstream requests them are queued rather than dropped.
        return Observable.create(new Action1<Emitter<List<SkuDetails>>>() {
            @Override
            public void call(final Emitter<List<SkuDetails>> subscriber) {
                try {
                    // Callbacks move to the main thread before FeatureStore and IntroPriceHelper
                    // are called.
                    apiService.fetchInAppProducts().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Response<AndroidInAppProducts>>() {
                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable e) { subscriber.onNext(null); onCompleted(); }

                        @Override
                        public void onNext(Response<AndroidInAppProducts> response) {
                            handleResponse(response);
                        }

                        void handleResponse(Response<AndroidInAppProducts> response) {
                            // disconnect runs before each query. The emitter itself goes to
                            // queryProducts, so the SkuDetails the caller receives are emitted by
                            // FeatureStore, not by this class.
                            productCache.disconnect();
                            productCache.queryProducts(subscriber, response.body());
                            billingHelper.checkIntroductoryOffer(response.body());
                        }
                    });

                } catch (Exception e) {
                    // Any exception while starting the call, not only an IOException, is logged
                    // and turned into a null emission.
                    Log.e(tag, Log.getStackTraceString(e));
                    subscriber.onNext(null);
                }
            }
        }, Emitter.BackpressureMode.BUFFER);
    }
}
