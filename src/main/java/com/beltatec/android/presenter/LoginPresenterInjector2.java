/*
 * Static setters that give LoginPresenter2 its dependencies by writing straight into its
 * package-private fields, which works only because both classes share this package. Each setter
 * overwrites its field with no null check, and nothing here makes sure all of them are called, so
 * a setter that is skipped leaves its field as it was.
 */
package com.beltatec.android.presenter;

import android.content.Context;

import com.beltatec.android.browser.BrowserHelper;
import com.beltatec.android.crypto.PinCipher;
import com.beltatec.android.database.KeyringHelper;
import com.beltatec.android.dialog.DialogManager;
import com.beltatec.android.helper.FeatureStore;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.PasswordStrengthChecker;
import com.beltatec.android.helper.SoftLogoutHelper;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.LoginService;
import com.beltatec.android.security.KeyStoreCrypto;

public final class LoginPresenterInjector2 {
    /**
     * The Context supplies error strings to validateLoginFields and is passed to Play services in
     * getCredentialHint and isPlayServicesAvailable.
     */
    public static void setContext(LoginPresenter2 injectionTarget,
                                  Context context) {
        injectionTarget.context = context;
    }

    public static void setAnalytics(LoginPresenter2 injectionTarget,
                                    PinCipher analytics) {
        injectionTarget.analytics = analytics;
    }

    public static void setPreferences(LoginPresenter2 injectionTarget,
                                      FeatureStore preferences) {
        injectionTarget.preferences = preferences;
    }

    /**
     * This NativeHelper serves every native call: email validation, device key creation, both key
     * derivations and password verification.
     */
    public static void setAuthService(LoginPresenter2 injectionTarget,
                                      NativeHelper authService) {
        injectionTarget.authService = authService;
    }

    public static void setSessionHelper(LoginPresenter2 injectionTarget,
                                        PasswordStrengthChecker sessionHelper) {
        injectionTarget.sessionHelper = sessionHelper;
    }

    public static void setNetworkHelper(LoginPresenter2 injectionTarget,
                                        SoftLogoutHelper networkHelper) {
        injectionTarget.networkHelper = networkHelper;
    }

    public static void setBrowser(LoginPresenter2 injectionTarget,
                                  BrowserHelper browser) {
        injectionTarget.browser = browser;
    }

    public static void setDialogManager(LoginPresenter2 injectionTarget,
                                        DialogManager dialogManager) {
        injectionTarget.dialogManager = dialogManager;
    }

    public static void setKeyStoreHelper(LoginPresenter2 injectionTarget,
                                         KeyStoreCrypto keyStoreHelper) {
        injectionTarget.keyStoreHelper = keyStoreHelper;
    }

    /**
     * This keyring is what isSoftLogoutRequired and verifyDeviceKey query.
     */
    public static void setDatabase(LoginPresenter2 injectionTarget,
                                   KeyringHelper database) {
        injectionTarget.database = database;
    }

    /**
     * This AppPreferences holds the email, device key, user id, salt and session id that the
     * presenter reads and writes.
     */
    public static void setUserSession(LoginPresenter2 injectionTarget,
                                      AppPreferences userSession) {
        injectionTarget.userSession = userSession;
    }

    /**
     * This LoginService backs both branches of loginAfterSoftLogout.
     */
    public static void setLoginService(LoginPresenter2 injectionTarget,
                                       LoginService loginService) {
        injectionTarget.loginService = loginService;
    }
}
