/*
 * Dagger factory for KeyStoreCrypto. Each get() calls AppModule.provideKeyStoreCrypto() and throws
 * NullPointerException with the fixed message on null. The bound module is the factory's only
 * state, so instance reuse is up to that method.
 */
package com.beltatec.android.di;

import com.beltatec.android.security.KeyStoreCrypto;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class KeyStoreCryptoProviderFactory implements Factory<KeyStoreCrypto> {
  private final AppModule component;

  public KeyStoreCryptoProviderFactory(AppModule component) {
  this.component = component;
  }

  @Override
  public KeyStoreCrypto get() {
  return Preconditions.checkNotNull(
      component.provideKeyStoreCrypto(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<KeyStoreCrypto> create(AppModule component) {
  return new KeyStoreCryptoProviderFactory(component);
  }
  }
