/*
 * Dagger factory for the project's FingerprintManager2, not the platform FingerprintManager. Every
 * get calls AppModule.provideFingerprintManager2, and Preconditions.checkNotNull throws a
 * NullPointerException with the given message if the module returns null.
 */
package com.beltatec.android.di;

import com.beltatec.android.security.FingerprintManager2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideFingerprintManager2Factory implements Factory {
    private final AppModule appModule;

    @Override
    public Object get() {
        return provide();
    }

    public ProvideFingerprintManager2Factory(AppModule appModule) {
        this.appModule = appModule;
    }

    public FingerprintManager2 provide() {
        return Preconditions.checkNotNull(appModule.provideFingerprintManager2(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<FingerprintManager2> create(AppModule appModule) {
        return new ProvideFingerprintManager2Factory(appModule);
    }
}
