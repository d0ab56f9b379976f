/*
 * Dagger factory for AppModule's IconLoader. Each get() calls provideIconLoader anew, and a null
 * result is turned into an exception rather than returned.
 */
package com.beltatec.android.di;

import com.beltatec.android.icons.IconLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideIconLoaderFactory implements Factory<IconLoader> {
    private final AppModule appModule;

    public ProvideIconLoaderFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    @Override
    public IconLoader get() {
        return Preconditions.checkNotNull(appModule.provideIconLoader(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IconLoader> create(AppModule appModule) {
        return new ProvideIconLoaderFactory(appModule);
    }
}
