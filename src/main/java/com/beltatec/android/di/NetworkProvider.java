/*
 * Supplies TrustClientFactory to the Dagger graph by delegating to AppModule. The factory is built
 * by create and asks the module on each get.
 */
package com.beltatec.android.di;

import com.beltatec.android.network.TrustClientFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkProvider implements Factory<TrustClientFactory> {
    private final AppModule graph;

    public NetworkProvider(AppModule graph) {
        this.graph = graph;
    }

    @Override
    public TrustClientFactory get() {
        // A null from the module throws a NullPointerException with the message instead of being
        // returned.
        return Preconditions.checkNotNull(graph.provideTrustClientFactory(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<TrustClientFactory> create(AppModule graph) {
        return new NetworkProvider(graph);
    }
}
