/*
 * Runs the login screen's logic. It checks whether a stored session needs a soft logout, validates
 * the entered fields, and runs either a fresh login through AccountCreationInteractor or a
 * re-login through LoginService, returning each outcome as an RxJava Observable. The login paths
 * share the user session preferences, the keyring database and NativeHelper results, and every
 * successful login clears browser session and cache through clearLoginState. It also builds a Play
 * services credential hint intent, allowed once per instance by shouldShowCredentialHint, and
 * forwards analytics events.
 */
package com.beltatec.android.presenter;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.analytics.hivemind.HivemindEvent;
import com.beltatec.android.analytics.hivemind.StageEvent;
import com.beltatec.android.analytics.kibana.KibanaEvent;
import com.beltatec.android.browser.BrowserHelper;
import com.beltatec.android.crypto.PinCipher;
import com.beltatec.android.database.KeyringHelper;
import com.beltatec.android.dialog.DialogManager;
import com.beltatec.android.helper.FeatureStore;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.PasswordStrengthChecker;
import com.beltatec.android.helper.SoftLogoutHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.interactors.AccountCreationInteractor;
import com.beltatec.android.interactors.HivemindEventInteractor;
import com.beltatec.android.interactors.KibanaEventInteractor;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.LoginService;
import com.beltatec.android.response.FlaggedResponse;
import com.beltatec.android.response.NativeResponse;
import com.beltatec.android.response.TokenMessageResponse;
import com.beltatec.android.security.KeyStoreCrypto;
import com.beltatec.android.ui.EmptySubscriber;
import com.beltatec.android.views.LoginFragment;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class LoginPresenter2 {
    /**
     * Package-private so LoginPresenterInjector2 can assign them. Go by the declared types rather
     * than the field names when tracing calls; for example, analytics holds a PinCipher.
     */
    NativeHelper authService;
    PasswordStrengthChecker sessionHelper;
    SoftLogoutHelper networkHelper;
    BrowserHelper browser;
    PinCipher analytics;
    DialogManager dialogManager;
    KeyStoreCrypto keyStoreHelper;
    KeyringHelper database;
    AppPreferences userSession;
    LoginService loginService;
    Context context;
    FeatureStore preferences;

    /**
     * Set only by parseSoftLogoutResponse. Both stay null until it runs and become empty strings
     * when the response is not valid JSON.
     */
    private String email;
    private String newDeviceKey;

    /**
     * Created on the first getCredentialHint call and kept for the life of this presenter.
     */
    private GoogleApiClient credentialsClient;

    /**
     * One-shot guard: the first shouldShowCredentialHint call sets it, so every later call returns
     * false.
     */
    private boolean softLogoutChecked = false;

    public LoginPresenter2() {
        // Every field is filled through this component call, so every method depends on it having
        // run.
        BaseApplication.getComponent().inject(this);
    }

    public boolean isSoftLogoutRequired() {
        try {
            // True when a user id and a device key are stored but the keyring lacks either the
            // primary or the secondary value under that user id. Example: user id and device
            // key present, getValue returns data, getSecondaryValue returns empty, so the result
            // is true. With no user id the result is false whatever the keyring holds.
            return (!StringUtils.isNullOrEmpty(getUserId()) && !StringUtils.isNullOrEmpty(userSession.getNewDeviceKey()) &&
                    (StringUtils.isNullOrEmpty(database.getValue(getUserId())) ||
                    StringUtils.isNullOrEmpty(database.getSecondaryValue(getUserId()))));
        } catch (Exception e) {
            // Any exception from these lookups is treated as requiring a soft logout instead of
            // being propagated.
            Log.e("LoginPresenter", "Forced a user soft logout because their AndroidKeystore key no longer exists");
            return true;
        }
    }

    public String getUserId() {
        return userSession.getCurrentEmailAddress();
    }

    public void refreshSession() {
        userSession.setDeviceRegistered(true);
    }

    /**
     * optString returns an empty string for a missing key, so valid JSON without these keys ends
     * in the same empty values as the parse-failure path.
     */
    public void parseSoftLogoutResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            email = jsonObject.optString("email");
            newDeviceKey = jsonObject.optString("new_device_key");
        } catch (JSONException e) {
            email = "";
            newDeviceKey = "";
        }
    }

    public String getEmail() {
        return email;
    }

    public String getNewDeviceKey() {
        return newDeviceKey;
    }

    /**
     * The path is chosen at call time, not on subscribe. If a soft logout is required it returns a
     * deferred soft-login Observable; otherwise it immediately stores the email, clears browser
     * state and returns LoginService's mapped ordinary login.
     */
    public Observable<FlaggedResponse> loginAfterSoftLogout(final String email,
                                                                 final String password,
                                                                 final String deviceKey) {
        if (isSoftLogoutRequired()) {
            final KibanaEventInteractor kibanaEventInteractor = new KibanaEventInteractor();
            return Observable.create(new Observable.OnSubscribe<FlaggedResponse>() {
                @Override
                public void call(final Subscriber<? super FlaggedResponse> subscriber) {
                    // The soft-login request starts only when the returned Observable is
                    // subscribed.
                    loginService.loginSecondary(email, password, deviceKey).subscribe(new EmptySubscriber<FlaggedResponse>() {
                        @Override
                        public void onCompleted() {
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            subscriber.onError(e);
                        }

                        @Override
                        public void onNext(FlaggedResponse item) {
                            if (item.locked) {
                                // Success needs the response to be locked and verified, and the
                                // password must check out against the secondary keyring value
                                // stored under this email. A locked response that fails either
                                // check is reported as a failure.
                                if (item.verified && verifyDeviceKey(email, password)) {
                                    KibanaEvent event = new KibanaEvent("log_in_after_soft_logout",
                                            "Login after soft logout success");
                                    kibanaEventInteractor.log(event);

                                    // Browser session and cache are cleared before the result is
                                    // emitted.
                                    clearLoginState();

                                    String successMessage = item.message;
                                    emitResult(subscriber, true, successMessage);
                                } else {
                                    emitResult(subscriber, false, item.message);
                                }
                            } else {
                                // A response that is not locked is reported as a failure carrying
                                // the server message.
                                KibanaEvent error = new KibanaEvent("log_in_after_soft_logout_failed",
                                        "Login after soft logout failed");
                                kibanaEventInteractor.send(error, false);

                                emitResult(subscriber, false, item.message);
                            }
                        }
                    });
                }
            });
        }

        // These writes and the browser clearing happen when the method is called, before any
        // subscription.
        userSession.setCurrentEmailAddress(email);
        userSession.setLastLoggedInEmailAddress(email);
        clearLoginState();

        return loginService.parseResult(loginService.createIntent(email, password, deviceKey));
    }

    /**
     * On each subscription it creates a new device key, derives the two request values from the
     * password and that key, and sends the account request. The device key is stored, and the
     * session marked logged in, only after a successful response.
     */
    public Observable<FlaggedResponse> login(final String email,
                                                  final String password) {
        final AccountCreationInteractor accountCreationInteractor = new AccountCreationInteractor();
        return Observable.create(new Observable.OnSubscribe<FlaggedResponse>() {
            @Override
            public void call(final Subscriber<? super FlaggedResponse> subscriber) {
                // The email is saved before the request, so it stays stored even if the request
                // fails.
                userSession.setCurrentEmailAddress(email);
                userSession.setLastLoggedInEmailAddress(email);

                // Comes back as an empty string when key creation does not return code 200, and is
                // passed unchanged to both derivations below.
                final String deviceKey = fetchDeviceKey();
                // Java evaluates these arguments left to right, so the NativeHelper reset inside
                // fetchEmail happens before computeSoftLogoutKey runs.
                accountCreationInteractor.prepareRequest(fetchEmail(password, deviceKey),
                        fetchSoftLogoutKey(email, password, deviceKey), email);
                accountCreationInteractor.createAccount().subscribe(new EmptySubscriber<TokenMessageResponse>() {

                    @Override
                    public void onCompleted() {
                        // Completion is forwarded so the outer Observable ends when the
                        // interactor's does.
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onNext(TokenMessageResponse item) {
                        if (item.success) {
                            clearLoginState();

                            // Set only on success, so a failed attempt leaves any earlier stored
                            // device key in place.
                            userSession.setNewDeviceKey(deviceKey);
                            userSession.setSoftLogin(false);

                            // Built directly because it needs the four-argument FlaggedResponse
                            // constructor that emitResult does not use.
                            subscriber.onNext(new FlaggedResponse(item.success, false,
                                    false, item.message));
                        } else {
                            emitResult(subscriber, false, item.message);
                        }
                    }
                });
            }
        });
    }

    /**
     * Emits one FlaggedResponse per subscription, checking in order: empty email, empty password,
     * then email format. The format check is skipped when fromSoftLogout is true, so "abc" with a
     * password passes on that path. The third argument is false only for the empty-password case,
     * and the message is null only on success.
     */
    public Observable<FlaggedResponse> validateLoginFields(final String email, final String password, final boolean fromSoftLogout) {
        return Observable.create(new Observable.OnSubscribe<FlaggedResponse>() {
            @Override
            public void call(Subscriber<? super FlaggedResponse> subscriber) {
                if (StringUtils.isNullOrEmpty(email)) {
                    subscriber.onNext(new FlaggedResponse(false, fromSoftLogout, true, context.getString(R.string.error_field_required)));
                } else if (StringUtils.isNullOrEmpty(password)) {
                    subscriber.onNext(new FlaggedResponse(false, fromSoftLogout, false, context.getString(R.string.error_field_required)));
                } else if (!fromSoftLogout && !isEmailValid(email)) {
                    subscriber.onNext(new FlaggedResponse(false, fromSoftLogout, true, context.getString(R.string.double_check_email)));
                } else {
                    subscriber.onNext(new FlaggedResponse(true, fromSoftLogout, true, null));
                }
            }
        });
    }

    public void showDialog(Dialog dialog) {
        dialogManager.show(LoginPresenter2.class.getName(), dialog);
    }

    public void trackEvent(HivemindEvent event) {
        new HivemindEventInteractor().sendEvent(event);
    }

    public void trackStage(String stage) {
        new HivemindEventInteractor().sendEvent(new StageEvent(stage, userSession.getDeviceId()));
    }

    /**
     * Only the first call builds the client and returns a hint picker intent; once
     * credentialsClient exists, every later call returns null. The fragment is cast to
     * GoogleApiClient.ConnectionCallbacks, so LoginFragment must be of that type or the cast throws
     * ClassCastException.
     */
    public PendingIntent getCredentialHint(LoginFragment credentialFragment) {
        if (credentialsClient == null) {
            credentialsClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) credentialFragment)
                    .enableAutoManage(credentialFragment.getActivity(), credentialFragment)
                    .addApi(Auth.CREDENTIALS_API)
                    .build();

            CredentialPickerConfig config = new CredentialPickerConfig.Builder()
                    .setShowAddAccountButton(true)
                    .setShowCancelButton(true)
                    .build();

            HintRequest req = new HintRequest.Builder()
                    .setHintPickerConfig(config)
                    .setEmailAddressIdentifierSupported(true)
                    .setAccountTypes("https://accounts.google.com",
                            "https://login.live.com",
                            "https://login.yahoo.com")
                    .build();

            return Auth.CredentialsApi.getHintPickerIntent(credentialsClient, req);
        }

        return null;
    }

    public boolean shouldShowCredentialHint() {
        // All four conditions must hold: not asked before, no stored device key, Android M or
        // newer, and Play services reporting SUCCESS.
        boolean shouldShow = !softLogoutChecked &&
                StringUtils.isNullOrEmpty(userSession.getNewDeviceKey()) &&
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M &&
                isPlayServicesAvailable();

        // The flag is set whatever the outcome, so only the first call can ever return true.
        softLogoutChecked = true;

        return shouldShow;
    }

    public boolean isEmailValid(String email) {
        return authService.isEmailValid(email);
    }

    public boolean isPasswordValid(String password) {
        // Needs at least eight characters: "abcdefg" (7) fails and "abcdefgh" (8) passes; the
        // content itself is not checked.
        return !StringUtils.isNullOrEmpty(password) && password.length() >= 8;
    }

    public boolean passwordsMatch(String password, String confirmPassword) {
        // Compares case-sensitively through String.equals; two empty or null inputs never count as
        // matching.
        return !StringUtils.isNullOrEmpty(password) && !StringUtils.isNullOrEmpty(confirmPassword)
                && password.equals(confirmPassword);
    }

    /**
     * Looks up the secondary keyring value under the email, not the device key, and checks it with
     * the stored salt through NativeHelper. Only response code 200 counts as a match, and a
     * missing value returns false without calling NativeHelper.
     */
    private boolean verifyDeviceKey(String email, String password) {
        String keyFromDatabase = database.getSecondaryValue(email);
        String salt = userSession.getNewDeviceKey();

        return !StringUtils.isNullOrEmpty(keyFromDatabase) &&
                authService.verifyPassphrase(keyFromDatabase, password, salt).code == 200;
    }

    private String fetchDeviceKey() {
        NativeResponse keyResponse = authService.generateSecondaryPassword();
        return keyResponse.code == 200 ? keyResponse.body : "";
    }

    /**
     * Returns the body of computePasswordKey for this password and device key, after first
     * resetting NativeHelper state. Any code other than 200 yields an empty string.
     */
    private String fetchEmail(String password, String deviceKey) {
        authService.wipeKeyring();
        NativeResponse emailResponse = authService.createKeyring(password, deviceKey);

        return emailResponse.code == 200 ? emailResponse.body : "";
    }

    /**
     * Any code other than 200 yields an empty string, which is still passed on to prepareRequest.
     */
    private String fetchSoftLogoutKey(String email, String password, String deviceKey) {
        NativeResponse softLogoutKeyResponse = authService.srpCalculateVerifier(email, password, deviceKey);

        return softLogoutKeyResponse.code == 200 ? softLogoutKeyResponse.body : "";
    }

    private boolean isPlayServicesAvailable() {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int errorCode = availability.isGooglePlayServicesAvailable(context);

        // Only ConnectionResult.SUCCESS counts; states such as an update being required make this
        // false.
        return errorCode == ConnectionResult.SUCCESS;
    }

    /**
     * Shared by both login paths, so every successful login leaves browser session and cache
     * cleared.
     */
    private void clearLoginState() {
        browser.clearSession();
        browser.clearCache();
    }

    /**
     * The raw Subscriber type lets both FlaggedResponse subscribers share this helper. It only
     * calls onNext and never completes the stream.
     */
    private void emitResult(Subscriber subscriber, boolean success, String message) {
        subscriber.onNext(new FlaggedResponse(success, message));
    }
}
