/*
 * Sends a create-account request and reports the outcome as a TokenMessageResponse. prepareRequest
 * must run first. It parses the keypair and parameter JSON strings into the request and keeps the
 * raw keypair string, and createAccount reads both only when its Observable is subscribed. Each
 * subscription sends the stored request. It then maps the HTTP status, a network error or an
 * IOException to one response followed by completion, so failures come back as unsuccessful
 * responses rather than through onError.
 */
package com.beltatec.android.interactors;

import android.content.Context;
import android.util.Log;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.nativeObjects.Keypair;
import com.beltatec.android.nativeObjects.SrpParameters;
import com.beltatec.android.networkObjects.CreateAccountRequest;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.response.TokenMessageResponse;

import java.io.IOException;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class AccountCreationInteractor {
    /**
     * Public, non-final log tag used by every Log.e call in this class.
     */
    public String tag = "AccountCreationInteract";

    @Inject NetworkService api;
    @Inject AppPreferences storage;
    @Inject Context context;

    /**
     * Built by prepareRequest and null until then; the last prepareRequest call before
     * subscription wins.
     */
    private CreateAccountRequest request;
    /**
     * The raw keypair JSON as passed to prepareRequest, returned to the caller in the 201 success
     * response.
     */
    private String keypair;

    public AccountCreationInteractor() {
        BaseApplication.getComponent().inject(this);
    }

    public Observable<TokenMessageResponse> createAccount() {
        // Nothing is sent until subscription, and each new subscription sends the request again.
        return Observable.create(new Observable.OnSubscribe<TokenMessageResponse>() {
            @Override
            public void call(final Subscriber<? super TokenMessageResponse> subscriber) {
                try {
                    api.createAccount(request)
                            .subscribe(new Subscriber<Response<Void>>() {
                                @Override
                                public void onCompleted() {}

                                @Override
                                public void onError(Throwable e) {
                                    Log.e(tag, Log.getStackTraceString(e));

                                    emit(subscriber, new TokenMessageResponse(false, context.getString(R.string.error_create_acount_no_code)));
                                }

                                @Override
                                public void onNext(Response<Void> response) {
                                    handleResponse(response);
                                }

                                private void handleResponse(Response<Void> response) {
                                    // Status mapping: 201 gives success with the stored keypair,
                                    // and 409 gives the account-exists message. Any other code,
                                    // e.g. 500, gives the generic create-account message formatted
                                    // with that code.
                                    if (response.code() == 201) {
                                        emit(subscriber, new TokenMessageResponse(keypair, true, ""));

                                    } else if (response.code() == 409) {
                                        emit(subscriber, new TokenMessageResponse(false, context.getString(R.string.error_account_exists)));

                                    } else {
                                        emit(subscriber, new TokenMessageResponse(false, context.getString(R.string.error_create_acount, response.code())));
                                    }
                                }
                            });
                } catch (IOException e) {
                    // An IOException thrown while starting the call gets the same no-code message
                    // as a network error.
                    Log.e(tag, Log.getStackTraceString(e));

                    emit(subscriber, new TokenMessageResponse(false, context.getString(R.string.error_create_acount_no_code)));
                }
            }
        });
    }

    // Public Methods

    public void prepareRequest(String keypair, String params, String username) {
        JSONObject keypairJson = null;
        JSONObject paramsJson = null;

        Keypair objKeypair = null;
        SrpParameters objParams = null;

        // Parsing stops at the first JSONException, so any object not built by then stays null and
        // goes into the request as null; the error is only logged.
        try {
            keypairJson = new JSONObject(keypair);
            paramsJson = new JSONObject(params);

            objKeypair = new Keypair(keypairJson);
            objParams = new SrpParameters(paramsJson);

        } catch (JSONException e) {
            Log.e(tag, Log.getStackTraceString(e));
        }

        request = new CreateAccountRequest(username, objKeypair, objParams);
        // The raw string is kept even when parsing failed.
        this.keypair = keypair;
    }

    // Private Methods

    private void emit(Subscriber<? super TokenMessageResponse> subscriber, TokenMessageResponse result) {
        // Every outcome passes through here: one value, then completion.
        subscriber.onNext(result);
        subscriber.onCompleted();
    }
}
