/*
 * Supplies AutofillDialogHelper to the Dagger graph by delegating to AppModule. The static create
 * wraps a module, and each get call asks that module again.
 */
package com.beltatec.android.di;

import com.beltatec.android.helper.AutofillDialogHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AutofillDialogHelperProvider implements Factory<AutofillDialogHelper> {
    private final AppModule graph;

    public AutofillDialogHelperProvider(AppModule graph) {
        this.graph = graph;
    }

    @Override
    public AutofillDialogHelper get() {
        // Any caching depends on the module or on scoping outside this factory. A null result
        // throws a NullPointerException here.
        return Preconditions.checkNotNull(graph.provideAutofillDialogHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AutofillDialogHelper> create(AppModule graph) {
        return new AutofillDialogHelperProvider(graph);
    }
}
