/*
 * Dagger factory for BrowserIntents. Every get() asks AppModule.provideBrowserIntents() for a
 * value and rejects null with a NullPointerException carrying the fixed message. Apart from the
 * module held from create(), the factory keeps no state.
 */
package com.beltatec.android.di;

import com.beltatec.android.inject.BrowserIntents;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BrowserIntentsProviderFactory implements Factory<BrowserIntents> {
  private final AppModule component;

  public BrowserIntentsProviderFactory(AppModule component) {
  this.component = component;
  }

  @Override
  public BrowserIntents get() {
  return Preconditions.checkNotNull(
      component.provideBrowserIntents(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BrowserIntents> create(AppModule component) {
  return new BrowserIntentsProviderFactory(component);
  }
  }
