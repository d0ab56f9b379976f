/*
 * Dagger factory for AppModule's VaultItemDatabaseHelper. Every get() asks
 * provideVaultItemDatabaseHelper for the helper and returns it; this class keeps no instance, and
 * a null result throws instead of being returned.
 */
package com.beltatec.android.di;

import com.beltatec.android.database.VaultItemDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideVaultItemDatabaseHelperFactory implements Factory<VaultItemDatabaseHelper> {
    private final AppModule appModule;

    public ProvideVaultItemDatabaseHelperFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    @Override
    public VaultItemDatabaseHelper get() {
        return Preconditions.checkNotNull(appModule.provideVaultItemDatabaseHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<VaultItemDatabaseHelper> create(AppModule appModule) {
        return new ProvideVaultItemDatabaseHelperFactory(appModule);
    }
}
