/*
 * Dagger factory for CommonHelper. Each get delegates to AppModule.provideCommonHelper through
 * provide, which passes the result to Preconditions.checkNotNull. A null from the module therefore
 * throws a NullPointerException with the stated message.
 */
package com.beltatec.android.di;

import com.beltatec.android.helper.CommonHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideCommonHelperFactory implements Factory {
    private final AppModule appModule;

    @Override
    public Object get() {
        return provide();
    }

    public ProvideCommonHelperFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    public CommonHelper provide() {
        return Preconditions.checkNotNull(appModule.provideCommonHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CommonHelper> create(AppModule appModule) {
        return new ProvideCommonHelperFactory(appModule);
    }
}
