/*
 * Dagger factory for NetworkService. Each get() calls AppModule.provideNetworkService() again and
 * throws NullPointerException with the fixed message if that returns null. Whether one shared
 * service comes back depends on the module method.
 */
package com.beltatec.android.di;

import com.beltatec.android.preferences.NetworkService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkServiceProviderFactory implements Factory<NetworkService> {
  private final AppModule component;

  public NetworkServiceProviderFactory(AppModule component) {
  this.component = component;
  }

  @Override
  public NetworkService get() {
  return Preconditions.checkNotNull(
      component.provideNetworkService(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetworkService> create(AppModule component) {
  return new NetworkServiceProviderFactory(component);
  }
  }
