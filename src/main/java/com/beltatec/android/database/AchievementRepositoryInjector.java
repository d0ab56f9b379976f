/*
 * Static setters that write an AchievementRepository's package-private definitions and notifier
 * fields directly, supplying the registry and preferences without going through the application
 * component.
 */
package com.beltatec.android.database;

import com.beltatec.android.helper.AchievementRegistry;
import com.beltatec.android.preferences.AppPreferences;

/**
 * Sets the dependencies of an {@link AchievementRepository}.
 */
public final class AchievementRepositoryInjector {

  public static void setDefinitions(AchievementRepository repository, AchievementRegistry definitions) {
    repository.definitions = definitions;
  }

  public static void setNotifier(AchievementRepository repository, AppPreferences notifier) {
    repository.notifier = notifier;
  }
}
