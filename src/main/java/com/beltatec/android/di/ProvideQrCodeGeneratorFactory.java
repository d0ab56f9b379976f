/*
 * Dagger factory for QrCodeGenerator. get goes through provide to AppModule.provideQrCodeGenerator
 * on each request. Preconditions.checkNotNull rejects a null result by throwing a
 * NullPointerException carrying the stated message.
 */
package com.beltatec.android.di;

import com.beltatec.android.qrcode.QrCodeGenerator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideQrCodeGeneratorFactory implements Factory {
    private final AppModule appModule;

    @Override
    public Object get() {
        return provide();
    }

    public ProvideQrCodeGeneratorFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    public QrCodeGenerator provide() {
        return Preconditions.checkNotNull(appModule.provideQrCodeGenerator(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<QrCodeGenerator> create(AppModule appModule) {
        return new ProvideQrCodeGeneratorFactory(appModule);
    }
}
