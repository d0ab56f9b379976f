/*
 * Supplies BannerFactory to the Dagger graph by delegating to AppModule. create wraps the module,
 * and get asks it for a value on every call.
 */
package com.beltatec.android.di;

import com.beltatec.android.helper.BannerFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BannerFactoryProvider implements Factory<BannerFactory> {
    private final AppModule graph;

    public BannerFactoryProvider(AppModule graph) {
        this.graph = graph;
    }

    @Override
    public BannerFactory get() {
        // checkNotNull turns a null module result into a NullPointerException carrying the
        // message.
        return Preconditions.checkNotNull(graph.provideBannerFactory(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BannerFactory> create(AppModule graph) {
        return new BannerFactoryProvider(graph);
    }
}
