/*
 * Dagger factory for PendingDeletesHelper. Every get calls AppModule.providePendingDeletesHelper,
 * which builds a new instance, and hands the result to Preconditions.checkNotNull. If the value is
 * null, that check throws a NullPointerException with the given message.
 */
package com.beltatec.android.di;

import com.beltatec.android.database.PendingDeletesHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidePendingDeletesHelperFactory implements Factory {
    private final AppModule appModule;

    @Override
    public Object get() {
        return provide();
    }

    public ProvidePendingDeletesHelperFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    public PendingDeletesHelper provide() {
        return Preconditions.checkNotNull(appModule.providePendingDeletesHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PendingDeletesHelper> create(AppModule appModule) {
        return new ProvidePendingDeletesHelperFactory(appModule);
    }
}
