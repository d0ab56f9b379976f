/*
 * Injects a context, broadcast helper, intent factory and vault database helper into a
 * VaultItemSyncInteractor through static setters that write its package-private fields.
 */
package com.beltatec.android.interactors;

import android.content.Context;

import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.helper.BroadcastHelper;
import com.beltatec.android.inject.MainIntents;

public final class VaultItemSyncInjector {
    public static void setContext(VaultItemSyncInteractor injectedTarget, Context context) {
        injectedTarget.context = context;
    }

    public static void setHelper(VaultItemSyncInteractor injectedTarget, BroadcastHelper helper) {
        injectedTarget.helper = helper;
    }

    /**
     * setStore supplies the MainIntents that builds the sync-update and sync-complete intents.
     */
    public static void setStore(VaultItemSyncInteractor injectedTarget, MainIntents store) {
        injectedTarget.store = store;
    }

    public static void setVaultDao(VaultItemSyncInteractor injectedTarget, VaultItemDatabaseHelper vaultDao) {
        injectedTarget.vaultDao = vaultDao;
    }
}
