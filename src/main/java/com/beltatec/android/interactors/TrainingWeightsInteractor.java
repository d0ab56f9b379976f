/*
 * Fetches the training weights from the server as a string and saves them in the app preferences.
 * loadTrainingWeights gives an Observable<Void> that emits nothing and just completes after every
 * outcome. Weights are stored on a 2xx reply, skipped on other codes, and only logged on a request
 * error or IOException. Completion alone does not show whether the weights were updated.
 */
package com.beltatec.android.interactors;

import android.util.Log;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.NetworkService;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class TrainingWeightsInteractor {
    public String logTag = "TrainingWeightsInteract";

    @Inject
    AppPreferences session;

    @Inject
    NetworkService api;

    public TrainingWeightsInteractor() {
        // The fields must be injected here, before loadTrainingWeights is used, because load reads
        // api and session.
        BaseApplication.getComponent().inject(this);
    }

    public Observable<Void> loadTrainingWeights() {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                load(subscriber);
            }

            public void load(final Subscriber<? super Void> subscriber) {
                try {
                    api.getTrainingWeights().subscribe(new Subscriber<Response<String>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(logTag, Log.getStackTraceString(e));
                            // The error is logged and the stream completes normally.
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onNext(Response<String> response) {
                            handleResponse(response);
                        }

                        public void handleResponse(Response<String> response) {
                            // Non-2xx replies keep the weights previously stored in preferences.
                            if (response.isSuccessful()) {
                                session.setTrainingWeights(response.body());
                            }
                            subscriber.onCompleted();
                        }
                    });
                } catch (IOException e) {
                    Log.e(logTag, Log.getStackTraceString(e));
                    // An IOException from creating the request also just completes the stream.
                    subscriber.onCompleted();
                }
            }
        });
    }
}
