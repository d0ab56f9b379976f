/*
 * Dagger factory for AppModule's VaultDatabaseHelper. Every get() asks provideVaultDatabaseHelper
 * for the helper; this class keeps no instance, and a null result throws instead of being
 * returned.
 */
package com.beltatec.android.di;

import com.beltatec.android.database.VaultDatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideVaultDatabaseHelperFactory implements Factory<VaultDatabaseHelper> {
    private final AppModule appModule;

    public ProvideVaultDatabaseHelperFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    @Override
    public VaultDatabaseHelper get() {
        return Preconditions.checkNotNull(appModule.provideVaultDatabaseHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<VaultDatabaseHelper> create(AppModule appModule) {
        return new ProvideVaultDatabaseHelperFactory(appModule);
    }
}
