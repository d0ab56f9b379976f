/*
 * Supplies DeepLinkHelper to the Dagger graph by delegating to AppModule. create wraps the module,
 * and get asks it for a value on every call.
 */
package com.beltatec.android.di;

import com.beltatec.android.helper.DeepLinkHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeepLinkHelperProvider implements Factory<DeepLinkHelper> {
    private final AppModule graph;

    public DeepLinkHelperProvider(AppModule graph) {
        this.graph = graph;
    }

    @Override
    public DeepLinkHelper get() {
        // checkNotNull rejects a null module result with a NullPointerException carrying the
        // message.
        return Preconditions.checkNotNull(graph.provideDeepLinkHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<DeepLinkHelper> create(AppModule graph) {
        return new DeepLinkHelperProvider(graph);
    }
}
