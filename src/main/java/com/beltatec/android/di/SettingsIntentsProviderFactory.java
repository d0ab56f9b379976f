/*
 * Dagger factory for SettingsIntents. Each get() delegates to AppModule.provideSettingsIntents()
 * and throws NullPointerException with the fixed message on null. The module bound by create() is
 * the only state kept.
 */
package com.beltatec.android.di;

import com.beltatec.android.inject.SettingsIntents;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsIntentsProviderFactory implements Factory<SettingsIntents> {
  private final AppModule component;

  public SettingsIntentsProviderFactory(AppModule component) {
  this.component = component;
  }

  @Override
  public SettingsIntents get() {
  return Preconditions.checkNotNull(
      component.provideSettingsIntents(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingsIntents> create(AppModule component) {
  return new SettingsIntentsProviderFactory(component);
  }
  }
