/*
 * Dagger factory that supplies an AppSearchHelper by calling AppModule.provideAppSearchHelper on
 * every get. Preconditions.checkNotNull wraps the result, so a null return throws a
 * NullPointerException carrying the given message instead of reaching the consumer.
 */
package com.beltatec.android.di;

import com.beltatec.android.helper.AppSearchHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAppSearchHelperFactory implements Factory {
    private final AppModule appModule;

    @Override
    public Object get() {
        return provide();
    }

    public ProvideAppSearchHelperFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    public AppSearchHelper provide() {
        return Preconditions.checkNotNull(appModule.provideAppSearchHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AppSearchHelper> create(AppModule appModule) {
        return new ProvideAppSearchHelperFactory(appModule);
    }
}
