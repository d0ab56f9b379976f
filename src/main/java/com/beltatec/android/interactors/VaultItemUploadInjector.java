/*
 * Gives a VaultItemUploadInteractor its broadcast helper, intent factory and vault database helper
 * by writing the package-private fields directly from static setters in the same package.
 */
package com.beltatec.android.interactors;

import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.helper.BroadcastHelper;
import com.beltatec.android.inject.MainIntents;

public final class VaultItemUploadInjector {
    public static void setHelper(VaultItemUploadInteractor injectedTarget, BroadcastHelper helper) {
        injectedTarget.helper = helper;
    }

    /**
     * The MainIntents set here builds the sync-complete intent sent after an upload.
     */
    public static void setStore(VaultItemUploadInteractor injectedTarget, MainIntents store) {
        injectedTarget.store = store;
    }

    public static void setVaultDao(VaultItemUploadInteractor injectedTarget, VaultItemDatabaseHelper vaultDao) {
        injectedTarget.vaultDao = vaultDao;
    }
}
