/*
 * Dagger factory for IntroPriceHelper. Every get asks AppModule.provideIntroPriceHelper for an
 * instance and passes it through Preconditions.checkNotNull. If the module returns null, that
 * check throws a NullPointerException with the stated message.
 */
package com.beltatec.android.di;

import com.beltatec.android.helper.IntroPriceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideIntroPriceHelperFactory implements Factory {
    private final AppModule appModule;

    @Override
    public Object get() {
        return provide();
    }

    public ProvideIntroPriceHelperFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    public IntroPriceHelper provide() {
        return Preconditions.checkNotNull(appModule.provideIntroPriceHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<IntroPriceHelper> create(AppModule appModule) {
        return new ProvideIntroPriceHelperFactory(appModule);
    }
}
