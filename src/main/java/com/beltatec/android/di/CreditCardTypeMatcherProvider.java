/*
 * Supplies CreditCardTypeMatcher to the Dagger graph by delegating to AppModule. The static create
 * wraps a module, and get calls that module's provide method every time.
 */
package com.beltatec.android.di;

import com.beltatec.android.creditcard.CreditCardTypeMatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CreditCardTypeMatcherProvider implements Factory<CreditCardTypeMatcher> {
    private final AppModule graph;

    public CreditCardTypeMatcherProvider(AppModule graph) {
        this.graph = graph;
    }

    @Override
    public CreditCardTypeMatcher get() {
        // Whether repeated calls share one matcher depends on the module. A null result throws a
        // NullPointerException here.
        return Preconditions.checkNotNull(graph.provideCreditCardTypeMatcher(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CreditCardTypeMatcher> create(AppModule graph) {
        return new CreditCardTypeMatcherProvider(graph);
    }
}
