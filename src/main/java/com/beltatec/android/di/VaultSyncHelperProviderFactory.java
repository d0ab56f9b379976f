/*
 * Supplies VaultSyncHelper by calling AppModule.provideVaultSyncHelper() on every get(). A null
 * return becomes a NullPointerException with the fixed message. Whether the same helper is shared
 * depends on that module method.
 */
package com.beltatec.android.di;

import com.beltatec.android.helper.VaultSyncHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VaultSyncHelperProviderFactory implements Factory<VaultSyncHelper> {
  private final AppModule component;

  public VaultSyncHelperProviderFactory(AppModule component) {
  this.component = component;
  }

  @Override
  public VaultSyncHelper get() {
  return Preconditions.checkNotNull(
      component.provideVaultSyncHelper(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VaultSyncHelper> create(AppModule component) {
  return new VaultSyncHelperProviderFactory(component);
  }
  }
