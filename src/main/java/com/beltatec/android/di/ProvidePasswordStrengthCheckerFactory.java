/*
 * Dagger factory for PasswordStrengthChecker. provide delegates to
 * AppModule.providePasswordStrengthChecker on every get, with no caching in this class.
 * Preconditions.checkNotNull then ensures a non-null result, or throws a NullPointerException
 * carrying the stated message.
 */
package com.beltatec.android.di;

import com.beltatec.android.helper.PasswordStrengthChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidePasswordStrengthCheckerFactory implements Factory {
    private final AppModule appModule;

    @Override
    public Object get() {
        return provide();
    }

    public ProvidePasswordStrengthCheckerFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    public PasswordStrengthChecker provide() {
        return Preconditions.checkNotNull(appModule.providePasswordStrengthChecker(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PasswordStrengthChecker> create(AppModule appModule) {
        return new ProvidePasswordStrengthCheckerFactory(appModule);
    }
}
