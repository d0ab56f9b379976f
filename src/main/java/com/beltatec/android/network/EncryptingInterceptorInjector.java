/*
 * Static setters that assign the interceptor's two injected fields directly, replacing the native
 * helper and preferences that construction-time injection set.
 */
package com.beltatec.android.network;

import com.beltatec.android.helper.NativeHelper;

public final class EncryptingInterceptorInjector {
    public static void setTleService(EncryptingInterceptor instance, NativeHelper service) {
        instance.tleService = service;
    }

    public static void setSessionStore(EncryptingInterceptor instance,
                                       com.beltatec.android.preferences.AppPreferences sessionStore) {
        instance.sessionStore = sessionStore;
    }
}
