/*
 * Dagger factory for DataProvider. Every get calls AppModule.provideDataProvider, and
 * Preconditions.checkNotNull rejects a null result by throwing a NullPointerException with the
 * message shown, so consumers only ever see a non-null provider.
 */
package com.beltatec.android.di;

import com.beltatec.android.data.DataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideDataProviderFactory implements Factory {
    private final AppModule appModule;

    @Override
    public Object get() {
        return provide();
    }

    public ProvideDataProviderFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    public DataProvider provide() {
        return Preconditions.checkNotNull(appModule.provideDataProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DataProvider> create(AppModule appModule) {
        return new ProvideDataProviderFactory(appModule);
    }
}
