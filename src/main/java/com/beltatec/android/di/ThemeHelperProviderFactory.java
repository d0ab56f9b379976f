/*
 * Dagger factory for ThemeHelper. Every get() forwards to AppModule.provideThemeHelper() and
 * throws NullPointerException with the fixed message if that returns null. Any reuse of one
 * instance depends on the module.
 */
package com.beltatec.android.di;

import com.beltatec.android.helper.ThemeHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ThemeHelperProviderFactory implements Factory<ThemeHelper> {
  private final AppModule component;

  public ThemeHelperProviderFactory(AppModule component) {
  this.component = component;
  }

  @Override
  public ThemeHelper get() {
  return Preconditions.checkNotNull(
      component.provideThemeHelper(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ThemeHelper> create(AppModule component) {
  return new ThemeHelperProviderFactory(component);
  }
  }
