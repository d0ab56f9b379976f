/*
 * Supplies the Android platform FingerprintManager by forwarding each get() to
 * AppModule.provideFingerprintManager(). A null return is rejected with a NullPointerException
 * carrying the fixed message, so get() never hands out null.
 */
package com.beltatec.android.di;

import android.hardware.fingerprint.FingerprintManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FingerprintManagerProviderFactory implements Factory<FingerprintManager> {
  private final AppModule component;

  public FingerprintManagerProviderFactory(AppModule component) {
  this.component = component;
  }

  @Override
  public FingerprintManager get() {
  return Preconditions.checkNotNull(
      component.provideFingerprintManager(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FingerprintManager> create(AppModule component) {
  return new FingerprintManagerProviderFactory(component);
  }
  }
