/*
 * Supplies AppPreferences by calling AppModule.provideContextHelper() on every get(). That method
 * name is what the module exposes for this type. A null return throws NullPointerException with
 * the fixed message, and nothing is cached between calls.
 */
package com.beltatec.android.di;

import com.beltatec.android.preferences.AppPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppPreferencesProviderFactory implements Factory<AppPreferences> {
  private final AppModule component;

  public AppPreferencesProviderFactory(AppModule component) {
  this.component = component;
  }

  @Override
  public AppPreferences get() {
  return Preconditions.checkNotNull(
      component.provideContextHelper(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppPreferences> create(AppModule component) {
  return new AppPreferencesProviderFactory(component);
  }
  }
