/*
 * Dagger factory for VaultItemSearcher. Each get() calls AppModule.provideVaultItemSearcher() and
 * throws NullPointerException carrying the fixed message on null. This factory stores only the
 * module, never a searcher instance.
 */
package com.beltatec.android.di;

import com.beltatec.android.helper.VaultItemSearcher;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VaultItemSearcherProviderFactory implements Factory<VaultItemSearcher> {
  private final AppModule component;

  public VaultItemSearcherProviderFactory(AppModule component) {
  this.component = component;
  }

  @Override
  public VaultItemSearcher get() {
  return Preconditions.checkNotNull(
      component.provideVaultItemSearcher(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VaultItemSearcher> create(AppModule component) {
  return new VaultItemSearcherProviderFactory(component);
  }
  }
