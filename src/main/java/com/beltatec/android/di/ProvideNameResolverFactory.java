/*
 * Dagger factory for AppModule's NameResolver. Each get() calls provideNameResolver again without
 * caching the result, and a null from the module throws instead of being passed on.
 */
package com.beltatec.android.di;

import com.beltatec.android.helper.NameResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideNameResolverFactory implements Factory<NameResolver> {
    private final AppModule appModule;

    public ProvideNameResolverFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    @Override
    public NameResolver get() {
        return Preconditions.checkNotNull(appModule.provideNameResolver(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<NameResolver> create(AppModule appModule) {
        return new ProvideNameResolverFactory(appModule);
    }
}
