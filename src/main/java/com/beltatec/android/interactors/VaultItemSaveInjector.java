/*
 * Sets the network service and vault database helper fields of a VaultItemSaveInteractor directly;
 * each call replaces the previous value.
 */
package com.beltatec.android.interactors;

import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.preferences.NetworkService;

public final class VaultItemSaveInjector {
    public static void setApi(VaultItemSaveInteractor injectedTarget, NetworkService api) {
        injectedTarget.api = api;
    }

    public static void setVaultDao(VaultItemSaveInteractor injectedTarget, VaultItemDatabaseHelper vaultDao) {
        injectedTarget.vaultDao = vaultDao;
    }
}
