/*
 * Dagger factory for SupportHelper. Each get calls AppModule.provideSupportHelper and returns the
 * result only after Preconditions.checkNotNull has passed. A null return throws a
 * NullPointerException with the message shown.
 */
package com.beltatec.android.di;

import com.beltatec.android.helper.SupportHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSupportHelperFactory implements Factory {
    private final AppModule appModule;

    @Override
    public Object get() {
        return provide();
    }

    public ProvideSupportHelperFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    public SupportHelper provide() {
        return Preconditions.checkNotNull(appModule.provideSupportHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SupportHelper> create(AppModule appModule) {
        return new ProvideSupportHelperFactory(appModule);
    }
}
