/*
 * Provides static setters that place a context, preferences, network service and vault database
 * helper into the package-private fields of a SyncVaultInteractor, one field per call.
 */
package com.beltatec.android.interactors;

import android.content.Context;

import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.NetworkService;

public final class SyncVaultInjector {

    public static void setContext(SyncVaultInteractor injectedTarget, Context context) {
        injectedTarget.context = context;
    }

    /**
     * Each setter replaces any value already present, including one set by the constructor's
     * injection.
     */
    public static void setSession(SyncVaultInteractor injectedTarget, AppPreferences session) {
        injectedTarget.session = session;
    }

    public static void setApi(SyncVaultInteractor injectedTarget, NetworkService api) {
        injectedTarget.api = api;
    }

    public static void setVaultDao(SyncVaultInteractor injectedTarget, VaultItemDatabaseHelper vaultDao) {
        injectedTarget.vaultDao = vaultDao;
    }
}
