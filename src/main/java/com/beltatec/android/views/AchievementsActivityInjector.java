/*
 * Static setters that put the achievement registry and repository into an AchievementsActivity's
 * fields, one setter per dependency.
 */
package com.beltatec.android.views;

import com.beltatec.android.database.AchievementRepository;
import com.beltatec.android.helper.AchievementRegistry;

public final class AchievementsActivityInjector {
  public static void injectAchievementRegistry(AchievementsActivity instance, AchievementRegistry achievementRegistry) {
    instance.achievementRegistry = achievementRegistry;
  }

  public static void injectAchievementRepository(AchievementsActivity instance, AchievementRepository achievementDatabase) {
    // The repository is stored in the field named achievementDatabase.
    instance.achievementDatabase = achievementDatabase;
  }
}
