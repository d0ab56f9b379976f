/*
 * Dagger factory for DisplayHelper. get forwards to provide, which asks
 * AppModule.provideDisplayHelper for a new instance. Preconditions.checkNotNull then throws a
 * NullPointerException with the given message if that instance is null.
 */
package com.beltatec.android.di;

import com.beltatec.android.helper.DisplayHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideDisplayHelperFactory implements Factory {
    private final AppModule appModule;

    @Override
    public Object get() {
        return provide();
    }

    public ProvideDisplayHelperFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    public DisplayHelper provide() {
        return Preconditions.checkNotNull(appModule.provideDisplayHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DisplayHelper> create(AppModule appModule) {
        return new ProvideDisplayHelperFactory(appModule);
    }
}
