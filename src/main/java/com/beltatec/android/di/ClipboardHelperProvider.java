/*
 * Supplies ClipboardHelper to the Dagger graph by delegating to AppModule. The static create wraps
 * a module, and get consults that module on every call.
 */
package com.beltatec.android.di;

import com.beltatec.android.helper.ClipboardHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClipboardHelperProvider implements Factory<ClipboardHelper> {
    private final AppModule graph;

    public ClipboardHelperProvider(AppModule graph) {
        this.graph = graph;
    }

    @Override
    public ClipboardHelper get() {
        // Null results are rejected with a NullPointerException, so injected fields of this type
        // receive a value.
        return Preconditions.checkNotNull(graph.provideClipboardHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ClipboardHelper> create(AppModule graph) {
        return new ClipboardHelperProvider(graph);
    }
}
