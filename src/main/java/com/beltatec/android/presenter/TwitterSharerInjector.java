/*
 * Two static setters write an achievement repository and preferences into package-private fields
 * of a TwitterSharer instance, for members injection. Each only assigns.
 */
package com.beltatec.android.presenter;

import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.database.AchievementRepository;

public final class TwitterSharerInjector {
  public static void setAchievementsTableHelper(TwitterSharer instance,
      AchievementRepository achievementsTableHelper) {
    instance.achievementsTableHelper = achievementsTableHelper;
  }

  public static void setPrefs(TwitterSharer instance, AppPreferences prefs) {
    instance.prefs = prefs;
  }
}
