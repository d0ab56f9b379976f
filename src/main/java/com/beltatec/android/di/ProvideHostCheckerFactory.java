/*
 * Dagger factory that hands out AppModule's HostChecker. Each get() asks the module again and
 * keeps no instance itself. A null result throws instead of being returned.
 */
package com.beltatec.android.di;

import com.beltatec.android.helper.HostChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideHostCheckerFactory implements Factory<HostChecker> {
    private final AppModule appModule;

    public ProvideHostCheckerFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    @Override
    public HostChecker get() {
        return Preconditions.checkNotNull(appModule.provideHostChecker(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<HostChecker> create(AppModule appModule) {
        return new ProvideHostCheckerFactory(appModule);
    }
}
