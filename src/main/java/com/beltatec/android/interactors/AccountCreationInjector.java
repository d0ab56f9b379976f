/*
 * Assigns a context, preferences store and network service onto an AccountCreationInteractor by
 * writing its fields directly, with one static setter per dependency.
 */
package com.beltatec.android.interactors;

import android.content.Context;

import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.NetworkService;

/** Injects dependencies into {@link AccountCreationInteractor} */
public final class AccountCreationInjector {

    public static void setContext(AccountCreationInteractor injectedTarget, Context context) {
        injectedTarget.context = context;
    }

    /**
     * Takes an AppPreferences but stores it in the target's storage field, replacing any value
     * already there.
     */
    public static void setSession(AccountCreationInteractor injectedTarget, AppPreferences storage) {
        injectedTarget.storage = storage;
    }

    public static void setApi(AccountCreationInteractor injectedTarget, NetworkService api) {
        injectedTarget.api = api;
    }
}
