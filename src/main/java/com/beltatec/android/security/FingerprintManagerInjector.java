/*
 * Static setters that write the two package-private dependencies of FingerprintManager2, its
 * AppPreferences session and KeyStoreCrypto helper, directly, each overwriting its field with no
 * null check.
 */
package com.beltatec.android.security;

import com.beltatec.android.preferences.AppPreferences;

public final class FingerprintManagerInjector {
    public static void setUserSession(FingerprintManager2 injectionTarget,
                                      AppPreferences userSession) {
        injectionTarget.userSession = userSession;
    }

    public static void setKeyStoreHelper(FingerprintManager2 injectionTarget,
                                         KeyStoreCrypto keyStoreHelper) {
        injectionTarget.keyStoreHelper = keyStoreHelper;
    }
}
