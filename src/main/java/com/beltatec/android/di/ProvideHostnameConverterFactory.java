/*
 * Dagger factory for HostnameConverter. provide calls AppModule.provideHostnameConverter on every
 * request, without caching. Preconditions.checkNotNull turns a null return into a
 * NullPointerException that carries the message shown, rather than handing null to the consumer.
 */
package com.beltatec.android.di;

import com.beltatec.android.helper.HostnameConverter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideHostnameConverterFactory implements Factory {
    private final AppModule appModule;

    @Override
    public Object get() {
        return provide();
    }

    public ProvideHostnameConverterFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    public HostnameConverter provide() {
        return Preconditions.checkNotNull(appModule.provideHostnameConverter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<HostnameConverter> create(AppModule appModule) {
        return new ProvideHostnameConverterFactory(appModule);
    }
}
