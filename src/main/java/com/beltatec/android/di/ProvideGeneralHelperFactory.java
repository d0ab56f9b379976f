/*
 * Dagger factory for GeneralHelper. get delegates to provide, which calls
 * AppModule.provideGeneralHelper and passes the result through Preconditions.checkNotNull. A null
 * result throws a NullPointerException with the stated message.
 */
package com.beltatec.android.di;

import com.beltatec.android.helper.GeneralHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideGeneralHelperFactory implements Factory {
    private final AppModule appModule;

    @Override
    public Object get() {
        return provide();
    }

    public ProvideGeneralHelperFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    public GeneralHelper provide() {
        return Preconditions.checkNotNull(appModule.provideGeneralHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<GeneralHelper> create(AppModule appModule) {
        return new ProvideGeneralHelperFactory(appModule);
    }
}
