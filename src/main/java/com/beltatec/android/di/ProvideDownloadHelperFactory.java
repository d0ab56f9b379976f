/*
 * Dagger factory for DownloadHelper. Each get calls AppModule.provideDownloadHelper anew, with no
 * caching here. The value passes through Preconditions.checkNotNull, which throws a
 * NullPointerException carrying the stated message when the module returns null.
 */
package com.beltatec.android.di;

import com.beltatec.android.helper.DownloadHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideDownloadHelperFactory implements Factory {
    private final AppModule appModule;

    @Override
    public Object get() {
        return provide();
    }

    public ProvideDownloadHelperFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    public DownloadHelper provide() {
        return Preconditions.checkNotNull(appModule.provideDownloadHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DownloadHelper> create(AppModule appModule) {
        return new ProvideDownloadHelperFactory(appModule);
    }
}
