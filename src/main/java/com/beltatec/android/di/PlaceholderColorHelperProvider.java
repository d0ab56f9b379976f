/*
 * Supplies PlaceholderColorHelper to the Dagger graph by delegating to AppModule. The static
 * create wraps a module, and get consults that module on every call.
 */
package com.beltatec.android.di;

import com.beltatec.android.helper.PlaceholderColorHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlaceholderColorHelperProvider implements Factory<PlaceholderColorHelper> {
    private final AppModule graph;

    public PlaceholderColorHelperProvider(AppModule graph) {
        this.graph = graph;
    }

    @Override
    public PlaceholderColorHelper get() {
        // Nothing is cached in this factory. A null result is turned into a NullPointerException
        // with the message.
        return Preconditions.checkNotNull(graph.providePlaceholderColorHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PlaceholderColorHelper> create(AppModule graph) {
        return new PlaceholderColorHelperProvider(graph);
    }
}
