/*
 * Asks the server whether the login has changed and reports the answer as a Boolean. A 201
 * response gives true; any other status or a network error gives false. The request is made once
 * per subscription of the returned Observable.
 */
package com.beltatec.android.interactors;

import android.util.Log;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.preferences.NetworkService;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class LoginChangedInteractor {
    public String tag = "LoginChangedInteractor";

    @Inject NetworkService api;

    public LoginChangedInteractor() {
        BaseApplication.getComponent().inject(this);
    }

    public Observable<Boolean> checkLoginChanged() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                try {
                    api.loginChanged()
                            .subscribe(new Subscriber<Response<Void>>() {
                                @Override
                                public void onCompleted() {}

                                @Override
                                public void onError(Throwable e) {
                                    Log.e(tag, Log.getStackTraceString(e));

                                    subscriber.onNext(false);
                                }

                                @Override
                                public void onNext(Response<Void> response) {
                                    handleResponse(response);
                                }

                                private void handleResponse(Response<Void> response) {
                                    // Example: a 200 or 204 response gives false; only 201 gives
                                    // true.
                                    subscriber.onNext(response.code() == 201);
                                }
                            });
                } catch (IOException e) {
                    // An IOException while starting the call gives false, like the network-error
                    // path.
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                }
            }
        });
    }
}
