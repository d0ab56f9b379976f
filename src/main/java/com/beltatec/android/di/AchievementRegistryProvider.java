/*
 * Supplies AchievementRegistry to the Dagger graph by delegating to AppModule: create wraps a
 * module in a new factory, and get asks that module again on every call.
 */
package com.beltatec.android.di;

import com.beltatec.android.helper.AchievementRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AchievementRegistryProvider implements Factory<AchievementRegistry> {
    private final AppModule graph;

    public AchievementRegistryProvider(AppModule graph) {
        this.graph = graph;
    }

    @Override
    public AchievementRegistry get() {
        // If the module returns null, this throws a NullPointerException with the message, so
        // callers never receive null.
        return Preconditions.checkNotNull(graph.provideAchievementRegistry(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AchievementRegistry> create(AppModule graph) {
        return new AchievementRegistryProvider(graph);
    }
}
