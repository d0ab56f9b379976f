/*
 * Dagger factory for KeyringHelper. get forwards to provide, which calls
 * AppModule.provideKeyringHelper each time. Preconditions.checkNotNull throws a
 * NullPointerException with the given message if the module ever returns null.
 */
package com.beltatec.android.di;

import com.beltatec.android.database.KeyringHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideKeyringHelperFactory implements Factory {
    private final AppModule appModule;

    @Override
    public Object get() {
        return provide();
    }

    public ProvideKeyringHelperFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    public KeyringHelper provide() {
        return Preconditions.checkNotNull(appModule.provideKeyringHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<KeyringHelper> create(AppModule appModule) {
        return new ProvideKeyringHelperFactory(appModule);
    }
}
