/*
 * Static setters that fill PinVerifier's package-private dependency fields. All three must be set
 * before checkAuthenticated runs, because its callbacks use them without null checks.
 */
package com.beltatec.android.interactors;

import com.beltatec.android.helper.SoftLogoutHelper;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.NetworkService;

public final class IsAuthenticatedInteractorInjector {

    /**
     * The userSettings argument is stored in the field named isAuthenticated.
     */
    public static void setUserSettings(PinVerifier instance, AppPreferences userSettings) {
        instance.isAuthenticated = userSettings;
    }

    public static void setApi(PinVerifier instance, NetworkService api) {
        instance.api = api;
    }

    public static void setSessionManager(PinVerifier instance, SoftLogoutHelper sessionManager) {
        instance.sessionManager = sessionManager;
    }
}
