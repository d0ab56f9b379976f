/*
 * Static setters for the package-private cacheManager and preferencesManager fields of a
 * VaultItemDatabaseHelper; findLoginVaultItem calls cacheManager.hostMatches, so that field must
 * be set first.
 */
package com.beltatec.android.database;

import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.NameResolver;

public final class VaultItemDatabaseHelperInjector {

    public static void injectCacheManager(VaultItemDatabaseHelper instance, NameResolver cacheManager) {
        instance.cacheManager = cacheManager;
    }

    public static void injectPreferencesManager(VaultItemDatabaseHelper instance, NativeHelper preferencesManager) {
        instance.preferencesManager = preferencesManager;
    }

}
