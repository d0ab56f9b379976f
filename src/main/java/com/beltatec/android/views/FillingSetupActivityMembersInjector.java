/*
 * Puts the component's AchievementRegistry into FillingSetupActivity's remoteConfig field.
 */
package com.beltatec.android.views;

import com.beltatec.android.helper.AchievementRegistry;

public final class FillingSetupActivityMembersInjector {
  public static void setAchievementRegistry(FillingSetupActivity instance, AchievementRegistry achievementRegistry) {
    instance.remoteConfig = achievementRegistry;
  }
}
