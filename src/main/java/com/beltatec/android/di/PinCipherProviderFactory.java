/*
 * Supplies PinCipher by forwarding every get() to AppModule.providePinCipher(). A null result
 * becomes a NullPointerException with the fixed message, and nothing is cached here.
 */
package com.beltatec.android.di;

import com.beltatec.android.crypto.PinCipher;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PinCipherProviderFactory implements Factory<PinCipher> {
  private final AppModule component;

  public PinCipherProviderFactory(AppModule component) {
  this.component = component;
  }

  @Override
  public PinCipher get() {
  return Preconditions.checkNotNull(
      component.providePinCipher(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PinCipher> create(AppModule component) {
  return new PinCipherProviderFactory(component);
  }
  }
