/*
 * Re-authenticates a user who was soft logged out. A login response is accepted only when it is
 * locked and verified and the stored secondary value passes the native passphrase check; browser
 * cookies and storage are then cleared. The caller receives a single FlaggedResponse followed by
 * completion, and login errors are forwarded unchanged. The other methods read login state and
 * device data from preferences, and trackEvent logs one analytics event.
 */
package com.beltatec.android.presenter;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.LoginService;
import com.beltatec.android.analytics.kibana.KibanaEvent;
import com.beltatec.android.browser.BrowserHelper;
import com.beltatec.android.database.KeyringHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.interactors.KibanaEventInteractor;
import com.beltatec.android.response.FlaggedResponse;
import com.beltatec.android.ui.EmptySubscriber;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;

public class SoftLogoutLoginController {

    @Inject
    BrowserHelper browserStorage;

    @Inject
    KeyringHelper accountDatabase;

    @Inject
    NativeHelper api;

    @Inject
    LoginService authApi;

    @Inject
    AppPreferences preferences;

    public SoftLogoutLoginController() {
        BaseApplication.getComponent().inject(this);
    }

    public Observable<FlaggedResponse> loginAfterSoftLogout(final String username, final String password,
                                                            final String secondaryPassword) {
        // One interactor is created per call and shared by every subscription to the returned
        // Observable.
        final KibanaEventInteractor interactor = new KibanaEventInteractor();
        return Observable.create(new Observable.OnSubscribe<FlaggedResponse>() {
            @Override
            public void call(final Subscriber<? super FlaggedResponse> subscriber) {
                // The login call starts anew for each subscriber; nothing runs before subscribe.
                authApi.login(username, password, secondaryPassword)
                        .subscribe(new EmptySubscriber<FlaggedResponse>() {
                            @Override
                            public void onNext(FlaggedResponse response) {
                                handleResponse(response);
                            }

                            @Override
                            public void onError(Throwable e) {
                                subscriber.onError(e);
                            }

                            public void handleResponse(FlaggedResponse response) {
                                // There are three outcomes, each ending in emitResult with the
                                // server's message. Locked, verified and canLogin true logs
                                // success, clears the session and emits true. Locked but failing
                                // either check emits false without an event. Not locked sends the
                                // failure event and emits false.
                                if (response.locked) {
                                    // canLogin runs only when verified is true, so the native
                                    // check is skipped otherwise.
                                    if (response.verified && canLogin(username, password)) {
                                        interactor.log(new KibanaEvent("log_in_after_soft_logout", "Login after soft logout success"));
                                        // Clearing finishes before the result is emitted, so a
                                        // subscriber reacting to success already sees emptied
                                        // cookies and storage.
                                        clearSession();
                                        emitResult(subscriber, true, response.message);
                                    } else {
                                        emitResult(subscriber, false, response.message);
                                    }
                                } else {
                                    interactor.send(new KibanaEvent("log_in_after_soft_logout_failed", "Login after soft logout failed"), false);
                                    emitResult(subscriber, false, response.message);
                                }
                            }
                        });
            }
        });
    }

    public String getToken() {
        return preferences.getCurrentEmailAddress();
    }

    public void trackEvent(KibanaEvent event) {
        KibanaEventInteractor tracker = new KibanaEventInteractor();
        tracker.log(event);
    }

    // Checks the stored secondary value for this user against the native login.
    private boolean canLogin(String username, String password) {
        // The value is looked up by username, independent of the secondaryPassword argument given
        // to the login call.
        String secondaryPassword = accountDatabase.getSecondaryValue(username);
        String deviceKey = preferences.getNewDeviceKey();
        // Short-circuit: a null or empty stored value returns false without calling
        // verifyPassphrase. Otherwise only code 200 counts, so any other code, such as 401, gives
        // false.
        return !StringUtils.isNullOrEmpty(secondaryPassword) && api.verifyPassphrase(secondaryPassword,
                password, deviceKey).code == 200;
    }

    public String getUserName() {
        return preferences.getCurrentEmailAddress();
    }

    public void saveToken() {
        preferences.setCurrentEmailAddress(preferences.getCurrentEmailAddress());
    }

    public String getDeviceKey() {
        return preferences.getNewDeviceKey();
    }

    public boolean hasRetriesLeft() {
        // Ten is the cutoff: a count of 9 still leaves a retry, while 10 or more does not.
        return preferences.getLoginAttempts() < 10;
    }

    public boolean isSoftLoggedOut() {
        return preferences.isSoftLogin();
    }

    private void clearSession() {
        browserStorage.clearCookies();
        browserStorage.clearStorage();
    }

    private void emitResult(Subscriber subscriber, boolean success, String message) {
        // Exactly one onNext is followed by onCompleted, so each subscriber gets one result per
        // login response.
        subscriber.onNext(new FlaggedResponse(success, message));
        subscriber.onCompleted();
    }
}
