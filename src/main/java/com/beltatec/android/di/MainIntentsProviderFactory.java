/*
 * Supplies MainIntents by calling AppModule.provideMainIntents() on every get(). A null return
 * throws NullPointerException with the fixed message, and this factory keeps no instance of its
 * own.
 */
package com.beltatec.android.di;

import com.beltatec.android.inject.MainIntents;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainIntentsProviderFactory implements Factory<MainIntents> {
  private final AppModule component;

  public MainIntentsProviderFactory(AppModule component) {
  this.component = component;
  }

  @Override
  public MainIntents get() {
  return Preconditions.checkNotNull(
      component.provideMainIntents(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainIntents> create(AppModule component) {
  return new MainIntentsProviderFactory(component);
  }
  }
