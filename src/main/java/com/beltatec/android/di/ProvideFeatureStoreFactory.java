/*
 * Dagger factory for FeatureStore. provide calls AppModule.provideFeatureStore on every request
 * and guards the result with Preconditions.checkNotNull, so a null from the module surfaces as a
 * NullPointerException with that message.
 */
package com.beltatec.android.di;

import com.beltatec.android.helper.FeatureStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideFeatureStoreFactory implements Factory {
    private final AppModule appModule;

    @Override
    public Object get() {
        return provide();
    }

    public ProvideFeatureStoreFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    public FeatureStore provide() {
        return Preconditions.checkNotNull(appModule.provideFeatureStore(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FeatureStore> create(AppModule appModule) {
        return new ProvideFeatureStoreFactory(appModule);
    }
}
