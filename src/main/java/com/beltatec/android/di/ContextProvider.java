/*
 * Supplies the Android Context to the Dagger graph by delegating to AppModule. It is built through
 * create and asks the module on each get.
 */
package com.beltatec.android.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextProvider implements Factory<Context> {
    private final AppModule graph;

    public ContextProvider(AppModule graph) {
        this.graph = graph;
    }

    @Override
    public Context get() {
        // A null Context from the module fails here with a NullPointerException.
        return Preconditions.checkNotNull(graph.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Context> create(AppModule graph) {
        return new ContextProvider(graph);
    }
}
