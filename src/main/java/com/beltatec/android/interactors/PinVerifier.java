/*
 * Checks with the server whether the session still belongs to the locally stored account and emits
 * the answer as a Boolean. The NetworkService supplies the status request, AppPreferences the
 * stored email and SoftLogoutHelper the logout; the constructor's inject call must fill all three
 * before checkAuthenticated is subscribed. When the two emails differ the local session is ended
 * as a side effect, so subscribing is not a pure query.
 */
package com.beltatec.android.interactors;

import android.util.Log;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.helper.SoftLogoutHelper;
import com.beltatec.android.networkObjects.IsAuthenticatedResponse;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.NetworkService;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class PinVerifier {
    public String tag = "IsAuthenticatedInteract";

    NetworkService api;
    AppPreferences isAuthenticated;
    SoftLogoutHelper sessionManager;

    public PinVerifier() {
        BaseApplication.getComponent().inject(this);
    }

    /**
     * Each subscription sends a fresh request. The stream emits false on a network error, a
     * non-200 code or a missing body, and true only when the emails match.
     */
    public Observable<Boolean> checkAuthenticated() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    api.fetchAuthenticationStatus().subscribe(new Subscriber<Response<IsAuthenticatedResponse>>() {
                        @Override
                        public void onNext(Response<IsAuthenticatedResponse> response) {
                            handleResponse(response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(tag, Log.getStackTraceString(e));
                            subscriber.onNext(false);
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onCompleted() {
                            subscriber.onCompleted();
                        }

                        public void handleResponse(Response<IsAuthenticatedResponse> response) {
                            if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null) {
                                if(isAuthenticated.getCurrentEmailAddress().toLowerCase().equals(response.body().email)) {
                                    subscriber.onNext(true);
                                    return;
                                } else {
                                    // Soft logout runs only when a successful response names
                                    // another account; the code then falls through to emit false.
                                    sessionManager.softLogout();
                                }
                            }

                            subscriber.onNext(false);
                        }
                    });
                } catch (IOException e) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                }
            }
        });
    }
}
