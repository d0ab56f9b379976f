/*
 * Supplies VaultItemIntents by delegating each get() to AppModule.provideVaultItemIntents(). A
 * null result raises NullPointerException with the fixed message, and create() only wraps the
 * module.
 */
package com.beltatec.android.di;

import com.beltatec.android.inject.VaultItemIntents;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VaultItemIntentsProviderFactory implements Factory<VaultItemIntents> {
  private final AppModule component;

  public VaultItemIntentsProviderFactory(AppModule component) {
  this.component = component;
  }

  @Override
  public VaultItemIntents get() {
  return Preconditions.checkNotNull(
      component.provideVaultItemIntents(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VaultItemIntents> create(AppModule component) {
  return new VaultItemIntentsProviderFactory(component);
  }
  }
