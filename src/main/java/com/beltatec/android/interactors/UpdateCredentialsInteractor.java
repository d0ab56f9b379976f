/*
 * Sends changed account credentials to the server and, on success, updates the local keyring, the
 * stored email and the native keyring before deciding whether a fresh login is needed. The three
 * updateCredentials overloads narrow to the eight-argument one. It parses the keypair and SRP JSON
 * up front, builds one CreateAccountRequest, and makes the network call only on subscription. The
 * reply code picks the outcome. emit sends one OptionsResponse and completes, while a changed
 * email, password or secret hands off to loginAfterUpdate, whose result is emitted instead.
 */
package com.beltatec.android.interactors;

import android.content.Context;
import android.util.Log;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.database.KeyringHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.nativeObjects.Keypair;
import com.beltatec.android.nativeObjects.SrpParameters;
import com.beltatec.android.networkObjects.CreateAccountRequest;
import com.beltatec.android.response.FlaggedResponse;
import com.beltatec.android.response.OptionsResponse;
import com.beltatec.android.security.KeyStoreCrypto;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.LoginService;
import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.ui.EmptySubscriber;

import java.io.IOException;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

public class UpdateCredentialsInteractor {
    public String logTag = "UpdateCredentialsIntera";

    @Inject
    Context context;

    @Inject
    KeyringHelper userStore;

    @Inject
    NativeHelper crypto;

    @Inject
    AppPreferences session;

    @Inject
    NetworkService api;

    @Inject
    KeyStoreCrypto srp;

    @Inject
    LoginService accountApi;

    public UpdateCredentialsInteractor() {
        BaseApplication.getComponent().inject(this);
    }

    public Observable<OptionsResponse> updateCredentials(String email, String password, String secret, String keypairJson, String keyName, String srpRegistrationData) {
        // Uses the password as both old and new, so from this overload only an email change can
        // make the later comparison fail and force a login.
        return updateCredentials(email, password, password, secret, keypairJson, keyName, srpRegistrationData);
    }

    public Observable<OptionsResponse> updateCredentials(String email, String oldPassword, String password, String secret, String keypairJson, String keyName, String srpRegistrationData) {
        // Same for the secret: old and new are equal, so only the email or password can differ.
        return updateCredentials(email, oldPassword, password, secret, secret, keypairJson, keyName, srpRegistrationData);
    }

    public Observable<OptionsResponse> updateCredentials(final String email, final String oldPassword, final String password, final String oldSecret, final String secret, final String keypairJson, final String keyName, String srpJsonObjects) {
        // If keypairJson fails to parse, the SRP string is never read and both values stay null; a
        // bad SRP string leaves only srpParams null. The request is built either way.
        Keypair keypair = null;
        SrpParameters srpParams = null;

        try {
            JSONObject jsonKeypair = new JSONObject(keypairJson);
            keypair = new Keypair(jsonKeypair);
            JSONObject jsonSrp = new JSONObject(srpJsonObjects);
            srpParams = new SrpParameters(jsonSrp);
        } catch (JSONException e) {
            Log.e(logTag, Log.getStackTraceString(e));
        }

        // Built once when the method is called, so every subscription to the returned Observable
        // sends this same request.
        final CreateAccountRequest request = new CreateAccountRequest(email, keypair, srpParams);

        return Observable.create(new Observable.OnSubscribe<OptionsResponse>() {
            public void call(Subscriber<? super OptionsResponse> subscriber) {
                doUpdate(subscriber);
            }

            public void doUpdate(final Subscriber<? super OptionsResponse> subscriber) {
                // Read at subscription time, so the comparison uses the email stored when the
                // update runs, not when the Observable was created.
                final String oldEmail = session.getCurrentEmailAddress();
                final boolean emailChanging = !email.equals(oldEmail);
                String emailOrPassword;
                if (emailChanging) {
                    // The localized label for email or password, lowercased, goes into the error
                    // messages below.
                    emailOrPassword = context.getString(R.string.email).toLowerCase();
                } else {
                    emailOrPassword = context.getString(R.string.password).toLowerCase();
                }

                final String credentialType = emailOrPassword;

                try {
                    api.updateCredentials(request).subscribe(new Subscriber<Response<Void>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(logTag, Log.getStackTraceString(e));
                            // A transport failure becomes a normal response with needsLogin false
                            // and a message without a code.
                            emit(subscriber, false, context.getString(R.string.error_change_credentials_no_code, credentialType));
                        }

                        @Override
                        public void onNext(Response<Void> response) {
                            handleResponse(response);
                        }

                        public void handleResponse(Response<Void> response) {
                            // 201 is the only success code; a 200 falls through to the generic
                            // error branch.
                            if (response.code() == 201) {
                                // On an email change, the keyring entry under the old address is
                                // dropped and both stored emails move to the new one, so the store
                                // call below keys the keypair by the new address.
                                if (emailChanging) {
                                    // Remove the keyring of the old email and store the new email
                                    userStore.remove(oldEmail);

                                    session.setCurrentEmailAddress(email);
                                    session.setLastLoggedInEmailAddress(email);
                                }

                                // Update stored userStore
                                userStore.store(email, keyName, keypairJson);
                                // The native keyring is re-initialised with the new password and
                                // secret on every successful update, changed or not.
                                crypto.initialiseKeyring(keyName, password, secret);

                                // For example, the same email and password with a new secret fails
                                // this test, so a login with the new secret follows.
                                if (password.equals(oldPassword) && email.equals(oldEmail) && secret.equals(oldSecret)) {
                                    // Credentials unchanged, no new login needed
                                    emit(subscriber, true, true, "");
                                } else {
                                    loginAfterUpdate(subscriber, email, password, secret);
                                }
                            } else if (response.code() == 409) {
                                // Account exists error
                                emit(subscriber, false, context.getString(R.string.error_account_exists));
                            } else if (response.code() == 401) {
                                // Among the reply codes, 401 is the only one that sets verified
                                // true, with needsLogin and locked false.
                                emit(subscriber, false, false, true, context.getString(R.string.error_change_credentials, credentialType, response.code()));
                            } else {
                                // Error with response code
                                emit(subscriber, false, context.getString(R.string.error_change_credentials, credentialType, response.code()));
                            }
                        }
                    });
                } catch (IOException e) {
                    Log.e(logTag, Log.getStackTraceString(e));
                    // Uses emailOrPassword, which holds the same label as credentialType.
                    emit(subscriber, false, context.getString(R.string.error_change_credentials_no_code, emailOrPassword));
                }
            }
        });
    }

    /**
     * Maps the login result into an OptionsResponse. Its locked flag goes in the needsLogin slot,
     * locked is false, and its enabled flag goes in the verified slot.
     */
    private void loginAfterUpdate(final Subscriber subscriber, String email, String password, String secret) {
        accountApi.login(email, password, secret).subscribe(new EmptySubscriber<FlaggedResponse>() {
            @Override
            public void onNext(FlaggedResponse loginResponse) {
                handleResponse(loginResponse);
            }

            public void handleResponse(FlaggedResponse loginResponse) {
                emit(subscriber, loginResponse.locked, false, loginResponse.enabled, loginResponse.message);
            }
        });
    }

    /**
     * The shorter emit overloads fill missing flags with false, so emit(s, false, msg) sends
     * needsLogin, locked and verified all false.
     */
    private void emit(final Subscriber subscriber, boolean needsLogin, String message) {
        emit(subscriber, needsLogin, false, message);
    }

    private void emit(final Subscriber subscriber, boolean needsLogin, boolean locked, String message) {
        emit(subscriber, needsLogin, locked, false, message);
    }

    /**
     * The one place that builds the response, sends it and completes the subscriber.
     */
    private void emit(final Subscriber subscriber, boolean needsLogin, boolean locked, boolean verified, String message) {
        subscriber.onNext(new OptionsResponse(needsLogin, locked, verified, message));
        subscriber.onCompleted();
    }
}
