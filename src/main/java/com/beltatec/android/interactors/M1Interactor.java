/*
 * Sends the M1 login step and reports a PartialStatusResponse. login parses body as JSON and sends
 * its "m1" value. On a 200 it saves the "transport_key" value, resets the login attempt count,
 * initialises transport nonces, logs a success event and checks the server's m2 with srpVerifyM2.
 * Any other status logs a deferred failure event and counts the failed attempt. It soft-logs-out
 * at ten attempts, or at once on a 401 when clearOnInvalidEmail is set. Network errors,
 * IOException and invalid JSON all give a plain failure with an empty message.
 */
package com.beltatec.android.interactors;

import android.content.Context;
import android.util.Log;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.analytics.kibana.KibanaEvent;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.SoftLogoutHelper;
import com.beltatec.android.networkObjects.M1Request;
import com.beltatec.android.networkObjects.M1Response;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.response.PartialStatusResponse;

import java.io.IOException;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class M1Interactor {
    public String tag = "M1Interactor";

    @Inject NetworkService api;
    @Inject AppPreferences storage;
    @Inject SoftLogoutHelper lockoutHandler;
    @Inject NativeHelper verifier;
    @Inject Context context;

    public M1Interactor() {
        BaseApplication.getComponent().inject(this);
    }

    public Observable<PartialStatusResponse> login(final String body, final boolean clearOnInvalidEmail) {
        // Created once per login call, before subscription, and shared by every subscription of
        // the returned Observable.
        final KibanaEventInteractor kibana = new KibanaEventInteractor();

        return Observable.create(new Observable.OnSubscribe<PartialStatusResponse>() {
            @Override
            public void call(final Subscriber<? super PartialStatusResponse> subscriber) {
                try {
                    // A body that is not valid JSON throws JSONException here and ends in the
                    // plain failure in the catch block.
                    final JSONObject keys = new JSONObject(body);
                    M1Request request = new M1Request(keys.optString("m1"));

                    api.sendM1Request(context, request)
                            .subscribe(new Subscriber<Response<M1Response>>() {
                                @Override
                                public void onCompleted() {}

                                @Override
                                public void onError(Throwable e) {
                                    Log.e(tag, Log.getStackTraceString(e));

                                    emitSimple(subscriber, false, "");
                                }

                                @Override
                                public void onNext(Response<M1Response> response) {
                                    handleResponse(response);
                                }

                                private void handleResponse(Response<M1Response> response) {
                                    int responseCode = response.code();

                                    if (responseCode == 200) {
                                        // keys is the body parsed above; the transport key is
                                        // stored before the transport nonces are initialised.
                                        storage.setTransportKey(keys.optString("transport_key"));

                                        storage.resetLoginAttempts();
                                        verifier.initialiseTransportNonces("");

                                        kibana.log(new KibanaEvent("log_in", "Login Success"));

                                        M1Response body = response.body();

                                        // The second flag reports whether the m2 check returned
                                        // code 200. Example: a 200 login whose check returns any
                                        // other code still emits success true, with the flag
                                        // false.
                                        boolean verified = verifier.srpVerifyM2(body.m2).code == 200;

                                        emitFull(subscriber, true, verified, "");
                                    } else {
                                        // Uses send with instantSend false, the deferred path,
                                        // unlike the success event sent through log.
                                        kibana.send(new KibanaEvent("log_in_failed", "Login Failed. Response code: " + response.code()), false);

                                        // Starts true so the 401 branch reports a logout without
                                        // touching the attempt counter.
                                        boolean shouldLogout = true;

                                        if (clearOnInvalidEmail && responseCode == 401) {
                                            lockoutHandler.softLogout();
                                        } else {
                                            // Ten or more failed attempts force a soft logout
                                            storage.incrementLoginAttempts();
                                            // Example: if incrementLoginAttempts takes the count
                                            // from 9 to 10, the check is true and softLogout runs;
                                            // from 8 to 9 it is false, and only the failure is
                                            // reported.
                                            shouldLogout = storage.getLoginAttempts() >= 10;

                                            if (shouldLogout) {
                                                lockoutHandler.softLogout();
                                            }
                                        }

                                        // On failure the second flag means a soft logout happened,
                                        // not that m2 was verified.
                                        emitFull(subscriber, false, shouldLogout, context.getString(R.string.error_double_check_information));
                                    }
                                }
                            });
                } catch (IOException | JSONException e) {
                    Log.e(tag, Log.getStackTraceString(e));

                    emitSimple(subscriber, false, "");
                }
            }
        });
    }

    /**
     * Two-argument response used where no status was received.
     */
    private void emitSimple(Subscriber<? super PartialStatusResponse> subscriber, boolean success, String message) {
        subscriber.onNext(new PartialStatusResponse(success, message));
        subscriber.onCompleted();
    }

    /**
     * Three-argument response whose second flag means different things on the success and failure
     * paths of login.
     */
    private void emitFull(Subscriber<? super PartialStatusResponse> subscriber, boolean success, boolean secondary, String message) {
        subscriber.onNext(new PartialStatusResponse(success, secondary, message));
        subscriber.onCompleted();
    }
}
