/*
 * Provides one static setter for each dependency of UpdateCredentialsInteractor: context, keyring
 * store, native crypto helper, preferences, network service, key-store crypto and login service.
 * Each setter writes the matching package-private field directly.
 */
package com.beltatec.android.interactors;

import android.content.Context;

import com.beltatec.android.database.KeyringHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.security.KeyStoreCrypto;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.LoginService;
import com.beltatec.android.preferences.NetworkService;

public final class UpdateCredentialsInjector {
    public static void setContext(UpdateCredentialsInteractor injectedTarget, Context context) {
        injectedTarget.context = context;
    }

    /**
     * The keyring store set here receives the new keypair after a 201 reply.
     */
    public static void setUserStore(UpdateCredentialsInteractor injectedTarget, KeyringHelper userStore) {
        injectedTarget.userStore = userStore;
    }

    /**
     * setCrypto takes the NativeHelper that re-initialises the keyring after an update.
     */
    public static void setCrypto(UpdateCredentialsInteractor injectedTarget, NativeHelper crypto) {
        injectedTarget.crypto = crypto;
    }

    public static void setSession(UpdateCredentialsInteractor injectedTarget, AppPreferences session) {
        injectedTarget.session = session;
    }

    public static void setApi(UpdateCredentialsInteractor injectedTarget, NetworkService api) {
        injectedTarget.api = api;
    }

    public static void setSrp(UpdateCredentialsInteractor injectedTarget, KeyStoreCrypto srp) {
        injectedTarget.srp = srp;
    }

    /**
     * The login service set here signs in again when an update changed credentials.
     */
    public static void setAccountApi(UpdateCredentialsInteractor injectedTarget, LoginService accountApi) {
        injectedTarget.accountApi = accountApi;
    }
}
