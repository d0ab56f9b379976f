/*
 * Dagger factory for DatabaseAccess. Each get() calls AppModule.provideDatabaseAccess() and throws
 * NullPointerException with the fixed message on null. No instance is cached here, so any sharing
 * of one database handle has to come from the module method.
 */
package com.beltatec.android.di;

import com.beltatec.android.database.DatabaseAccess;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseAccessProviderFactory implements Factory<DatabaseAccess> {
  private final AppModule component;

  public DatabaseAccessProviderFactory(AppModule component) {
  this.component = component;
  }

  @Override
  public DatabaseAccess get() {
  return Preconditions.checkNotNull(
      component.provideDatabaseAccess(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DatabaseAccess> create(AppModule component) {
  return new DatabaseAccessProviderFactory(component);
  }
  }
