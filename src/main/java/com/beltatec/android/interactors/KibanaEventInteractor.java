/*
 * Sends a KibanaEvent to the server without reporting anything back. log always uses the instant
 * endpoint, while send lets the caller choose between sendKibanaEvent and sendKibanaEventDeferred.
 * Responses are discarded, and network errors and IOException are only logged, so callers get no
 * success or failure signal.
 */
package com.beltatec.android.interactors;

import android.util.Log;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.analytics.kibana.KibanaEvent;
import com.beltatec.android.preferences.NetworkService;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.Response;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class KibanaEventInteractor {
    @Inject NetworkService api;

    private final String tag = "KibanaEventInteractor";

    public KibanaEventInteractor() {
        BaseApplication.getComponent().inject(this);
    }

    /**
     * Shortcut for send(event, true).
     */
    public void log(KibanaEvent event) {
        send(event, true);
    }

    public void send(KibanaEvent event, boolean instantSend) {
        try {
            // Shared by both branches; it discards responses and only logs errors.
            Subscriber<Response<Void>> subscriber = new Subscriber<Response<Void>>() {
                @Override
                public void onCompleted() {}

                @Override
                public void onError(Throwable e) {
                    Log.e(tag, Log.getStackTraceString(e));
                }

                @Override
                public void onNext(Response<Void> response) {
                    handleResponse(response);
                }

                private void handleResponse(Response<Void> response) {
                    //Nothing needs to be done here either.
                }
            };

            // Example: M1Interactor sends successful logins with instantSend true and failed
            // logins with false, which takes the deferred branch.
            if (instantSend) {
                api.sendKibanaEvent(event)
                        .subscribeOn(Schedulers.io())
                        .subscribe(subscriber);
            } else {
                api.sendKibanaEventNoAuth(event)
                        .subscribeOn(Schedulers.io())
                        .subscribe(subscriber);
            }
        } catch (IOException e) {
            // An IOException thrown while building either call is logged, and the event is
            // dropped.
            Log.e(tag, Log.getStackTraceString(e));
        }
    }
}
