/*
 * Supplies LoginIntents by delegating every get() to AppModule.provideLoginIntents(). A null
 * result raises NullPointerException carrying the fixed message, and nothing is cached between
 * calls.
 */
package com.beltatec.android.di;

import com.beltatec.android.inject.LoginIntents;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginIntentsProviderFactory implements Factory<LoginIntents> {
  private final AppModule component;

  public LoginIntentsProviderFactory(AppModule component) {
  this.component = component;
  }

  @Override
  public LoginIntents get() {
  return Preconditions.checkNotNull(
      component.provideLoginIntents(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginIntents> create(AppModule component) {
  return new LoginIntentsProviderFactory(component);
  }
  }
