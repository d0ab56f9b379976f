/*
 * Supplies DatabaseHelper by delegating every get() to AppModule.provideDatabaseHelper(). A null
 * return is turned into a NullPointerException carrying the fixed message. The module bound in
 * create() is the only state this factory holds.
 */
package com.beltatec.android.di;

import com.beltatec.android.database.DatabaseHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseHelperProviderFactory implements Factory<DatabaseHelper> {
  private final AppModule component;

  public DatabaseHelperProviderFactory(AppModule component) {
  this.component = component;
  }

  @Override
  public DatabaseHelper get() {
  return Preconditions.checkNotNull(
      component.provideDatabaseHelper(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DatabaseHelper> create(AppModule component) {
  return new DatabaseHelperProviderFactory(component);
  }
  }
