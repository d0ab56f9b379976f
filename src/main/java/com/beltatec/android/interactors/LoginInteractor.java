/*
 * Runs the initialise step of login. It builds an InitialiseRequest from the email and the native
 * response body, sends it, and turns the outcome into one InitialiseResultResponse followed by
 * completion. Side effects depend on the status: 200 stores the returned device id, 404
 * soft-logs-out, and 401 soft-logs-out only when clearOnInvalidEmail is set. The three emit
 * helpers chain downward, each filling the arguments it lacks with null, so every path ends in
 * emitMessage.
 */
package com.beltatec.android.interactors;

import android.content.Context;
import android.util.Log;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.helper.SoftLogoutHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.networkObjects.InitialiseRequest;
import com.beltatec.android.networkObjects.InitialiseResponse;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.response.InitialiseResultResponse;
import com.beltatec.android.response.NativeResponse;

import java.io.IOException;
import java.net.UnknownHostException;

import javax.inject.Inject;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class LoginInteractor {
    public String tag = "LoginInteractor";

    @Inject NetworkService api;
    @Inject AppPreferences storage;
    @Inject SoftLogoutHelper accountCleaner;
    @Inject Context context;

    public LoginInteractor() {
        BaseApplication.getComponent().inject(this);
    }

    public Observable<InitialiseResultResponse> login(final String email, final NativeResponse nativeResponse, final boolean clearOnInvalidEmail) {
        return Observable.create(new Observable.OnSubscribe<InitialiseResultResponse>() {
            @Override
            public void call(final Subscriber<? super InitialiseResultResponse> subscriber) {
                // nativeResponse is dereferenced here at subscription time, so a null one throws
                // then, not when login is called.
                InitialiseRequest request = new InitialiseRequest(email, nativeResponse.body);
                try {
                    api.initialise(request)
                            .subscribe(new Subscriber<Response<InitialiseResponse>>() {
                                @Override
                                public void onCompleted() {}

                                @Override
                                public void onError(Throwable e) {
                                    Log.e(tag, Log.getStackTraceString(e));

                                    // Only a failed host lookup gets a message, the offline text;
                                    // other errors give a plain failure with no message and no
                                    // body.
                                    if (e instanceof UnknownHostException) {
                                        emitMessage(subscriber, false, context.getString(R.string.error_offline), null);
                                    } else {
                                        emitResult(subscriber, false);
                                    }
                                }

                                @Override
                                public void onNext(Response<InitialiseResponse> response) {
                                    handleResponse(response);
                                }

                                private void handleResponse(Response<InitialiseResponse> response) {
                                    if (response.code() == 200) {
                                        // A null or empty device_id leaves the stored device id
                                        // unchanged.
                                        if (!StringUtils.isNullOrEmpty(response.body().device_id)) {
                                            storage.setDeviceId(response.body().device_id);
                                        }

                                        // The parsed body reaches the caller inside the result.
                                        emitResponse(subscriber, true, response.body());
                                    } else if (response.code() == 404) {
                                        // A 404 clears the account whatever clearOnInvalidEmail
                                        // is, then fails with no body.
                                        accountCleaner.softLogout();

                                        emitResponse(subscriber, false, null);
                                    } else if (clearOnInvalidEmail && response.code() == 401) {
                                        accountCleaner.softLogout();

                                        emitResult(subscriber, false);
                                    } else {
                                        // Every other status lands here, including a 401 when
                                        // clearOnInvalidEmail is false; that 401 gives a plain
                                        // failure with no logout.
                                        emitResult(subscriber, false);
                                    }
                                }
                            });
                } catch (IOException e) {
                    // An IOException while starting the call gives a plain failure with no
                    // message.
                    Log.e(tag, Log.getStackTraceString(e));

                    emitResult(subscriber, false);
                }
            }
        });
    }

    /**
     * Result with neither message nor body.
     */
    private void emitResult(Subscriber<? super InitialiseResultResponse> subscriber, boolean success) {
        emitResponse(subscriber, success, null);
    }

    /**
     * Adds the body and leaves the message null.
     */
    private void emitResponse(Subscriber<? super InitialiseResultResponse> subscriber, boolean success, InitialiseResponse response) {
        emitMessage(subscriber, success, null, response);
    }

    /**
     * The only method that reaches the subscriber: one value, then completion.
     */
    private void emitMessage(Subscriber<? super InitialiseResultResponse> subscriber, boolean success, String message, InitialiseResponse response){
        InitialiseResultResponse result = new InitialiseResultResponse(success, message, response);

        subscriber.onNext(result);
        subscriber.onCompleted();
    }
}
