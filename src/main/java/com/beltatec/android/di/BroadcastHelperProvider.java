/*
 * Supplies BroadcastHelper to the Dagger graph by delegating to AppModule. create wraps the
 * module, and get asks it afresh on each call.
 */
package com.beltatec.android.di;

import com.beltatec.android.helper.BroadcastHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BroadcastHelperProvider implements Factory<BroadcastHelper> {
    private final AppModule graph;

    public BroadcastHelperProvider(AppModule graph) {
        this.graph = graph;
    }

    @Override
    public BroadcastHelper get() {
        // No value is cached here. A null from the module throws a NullPointerException with the
        // message.
        return Preconditions.checkNotNull(graph.provideBroadcastHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BroadcastHelper> create(AppModule graph) {
        return new BroadcastHelperProvider(graph);
    }
}
