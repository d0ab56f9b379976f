/*
 * Dagger factory for LoginService. Each get() forwards to AppModule.provideLoginService() and
 * rejects null with a NullPointerException carrying the fixed message. create() only binds the
 * module.
 */
package com.beltatec.android.di;

import com.beltatec.android.preferences.LoginService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginServiceProviderFactory implements Factory<LoginService> {
  private final AppModule component;

  public LoginServiceProviderFactory(AppModule component) {
  this.component = component;
  }

  @Override
  public LoginService get() {
  return Preconditions.checkNotNull(
      component.provideLoginService(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginService> create(AppModule component) {
  return new LoginServiceProviderFactory(component);
  }
  }
