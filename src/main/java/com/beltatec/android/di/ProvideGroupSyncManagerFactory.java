/*
 * Dagger factory for GroupSyncManager. Each get produces whatever
 * AppModule.provideGroupSyncManager returns, which is a new object per call, after
 * Preconditions.checkNotNull has confirmed it is non-null. Otherwise it throws a
 * NullPointerException with the given message.
 */
package com.beltatec.android.di;

import com.beltatec.android.database.GroupSyncManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideGroupSyncManagerFactory implements Factory {
    private final AppModule appModule;

    @Override
    public Object get() {
        return provide();
    }

    public ProvideGroupSyncManagerFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    public GroupSyncManager provide() {
        return Preconditions.checkNotNull(appModule.provideGroupSyncManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<GroupSyncManager> create(AppModule appModule) {
        return new ProvideGroupSyncManagerFactory(appModule);
    }
}
