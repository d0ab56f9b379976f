/*
 * Supplies AchievementRepository to a Dagger graph by forwarding every get() to
 * AppModule.provideAchievementRepository(). A null result raises NullPointerException carrying the
 * fixed message. The factory stores only the module, so whether instances are reused depends
 * entirely on that module method.
 */
package com.beltatec.android.di;

import com.beltatec.android.database.AchievementRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AchievementRepositoryProviderFactory implements Factory<AchievementRepository> {
  private final AppModule component;

  public AchievementRepositoryProviderFactory(AppModule component) {
  this.component = component;
  }

  @Override
  public AchievementRepository get() {
  return Preconditions.checkNotNull(
      component.provideAchievementRepository(),
      "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AchievementRepository> create(AppModule component) {
  return new AchievementRepositoryProviderFactory(component);
  }
  }
