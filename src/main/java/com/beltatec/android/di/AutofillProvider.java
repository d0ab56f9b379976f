/*
 * Supplies AutofillSupport to the Dagger graph through AppModule's provideAutofillFilling. The
 * factory is built by create and consults the module on every get.
 */
package com.beltatec.android.di;

import com.beltatec.android.filling.autofill.AutofillSupport;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AutofillProvider implements Factory<AutofillSupport> {
    private final AppModule graph;

    public AutofillProvider(AppModule graph) {
        this.graph = graph;
    }

    @Override
    public AutofillSupport get() {
        // A null from the module becomes a NullPointerException with the message instead of
        // reaching the caller.
        return Preconditions.checkNotNull(graph.provideAutofillFilling(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AutofillSupport> create(AppModule graph) {
        return new AutofillProvider(graph);
    }
}
