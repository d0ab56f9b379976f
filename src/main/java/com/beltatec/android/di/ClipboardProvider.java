/*
 * Supplies the Android ClipboardManager to the Dagger graph by delegating to AppModule. create
 * wraps the module, and get asks it each time.
 */
package com.beltatec.android.di;

import android.content.ClipboardManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClipboardProvider implements Factory<ClipboardManager> {
    private final AppModule graph;

    public ClipboardProvider(AppModule graph) {
        this.graph = graph;
    }

    @Override
    public ClipboardManager get() {
        // If the module yields null, this throws a NullPointerException with the message, rather
        // than returning null.
        return Preconditions.checkNotNull(graph.provideClipboardManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ClipboardManager> create(AppModule graph) {
        return new ClipboardProvider(graph);
    }
}
