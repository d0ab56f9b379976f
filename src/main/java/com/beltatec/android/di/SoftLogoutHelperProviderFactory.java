/*
 * Supplies SoftLogoutHelper by calling AppModule.provideSoftLogoutHelper() on each get(). A null
 * return is rejected with a NullPointerException carrying the fixed message. No helper instance is
 * stored between calls.
 */
package com.beltatec.android.di;

import com.beltatec.android.helper.SoftLogoutHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SoftLogoutHelperProviderFactory implements Factory<SoftLogoutHelper> {
  private final AppModule component;

  public SoftLogoutHelperProviderFactory(AppModule component) {
  this.component = component;
  }

  @Override
  public SoftLogoutHelper get() {
  return Preconditions.checkNotNull(
      component.provideSoftLogoutHelper(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SoftLogoutHelper> create(AppModule component) {
  return new SoftLogoutHelperProviderFactory(component);
  }
  }
