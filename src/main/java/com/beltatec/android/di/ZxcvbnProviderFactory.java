/*
 * Dagger factory for the zxcvbn password-strength estimator. Each get() calls
 * AppModule.provideZxcvbn() and throws NullPointerException with the fixed message on null.
 * Nothing is cached here.
 */
package com.beltatec.android.di;

import com.nulabinc.zxcvbn.Zxcvbn;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ZxcvbnProviderFactory implements Factory<Zxcvbn> {
  private final AppModule component;

  public ZxcvbnProviderFactory(AppModule component) {
  this.component = component;
  }

  @Override
  public Zxcvbn get() {
  return Preconditions.checkNotNull(
      component.provideZxcvbn(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Zxcvbn> create(AppModule component) {
  return new ZxcvbnProviderFactory(component);
  }
  }
