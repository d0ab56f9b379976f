/*
 * Dagger factory for NativeHelper. Each request calls AppModule.provideNativeHelper afresh, and
 * Preconditions.checkNotNull guards the result. A null return throws a NullPointerException with
 * the message shown instead of reaching consumers.
 */
package com.beltatec.android.di;

import com.beltatec.android.helper.NativeHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideNativeHelperFactory implements Factory {
    private final AppModule appModule;

    @Override
    public Object get() {
        return provide();
    }

    public ProvideNativeHelperFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    public NativeHelper provide() {
        return Preconditions.checkNotNull(appModule.provideNativeHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<NativeHelper> create(AppModule appModule) {
        return new ProvideNativeHelperFactory(appModule);
    }
}
