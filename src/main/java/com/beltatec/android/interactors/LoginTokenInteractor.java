/*
 * Fetches a login token and emits the response body as a String, or null when the call fails. The
 * request runs once per subscription. The Observable is built on an Emitter with BUFFER
 * backpressure, so values are queued when the subscriber is slow.
 */
package com.beltatec.android.interactors;

import android.util.Log;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.preferences.NetworkService;

import javax.inject.Inject;

import retrofit2.Response;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class LoginTokenInteractor {
    @Inject NetworkService api;

    public LoginTokenInteractor() {
        BaseApplication.getComponent().inject(this);
    }

    public Observable<String> fetchToken() {
        return Observable.create(new Action1<Emitter<String>>() {
            @Override
            public void call(final Emitter<String> emitter) {
                try {
                    api.getLoginToken()
                            .subscribe(new Subscriber<Response<String>>() {
                                @Override
                                public void onCompleted() {}

                                @Override
                                public void onError(Throwable e) {
                                    Log.e("LoginTokenInteractor", Log.getStackTraceString(e));

                                    // Network errors are reported as a null token, not through
                                    // onError.
                                    emitter.onNext(null);
                                }

                                @Override
                                public void onNext(Response<String> response) {
                                    handleResponse(response);
                                }

                                private void handleResponse(Response<String> response) {
                                    // Retrofit returns a null body for unsuccessful responses, so
                                    // an error status also reaches the caller as null.
                                    emitter.onNext(response.body());
                                }
                            });
                } catch (Exception e) {
                    // Any Exception thrown while starting the call, runtime ones included, is
                    // reported as null too.
                    Log.e("LoginTokenInteractor", Log.getStackTraceString(e));

                    emitter.onNext(null);
                }
            }
        }, Emitter.BackpressureMode.BUFFER);
    }
}
