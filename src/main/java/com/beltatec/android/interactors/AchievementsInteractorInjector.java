/*
 * Static setters that write AchievementsInteractor's package-visible injected fields directly. The
 * names do not match: setDatabase fills syncAchievements and setTaskHelper fills
 * achievementDatabase, while setApiService and setSession fill apiService and session.
 */
package com.beltatec.android.interactors;

import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.database.AchievementRepository;
import com.beltatec.android.helper.BroadcastHelper;
import com.beltatec.android.inject.MainIntents;

public final class AchievementsInteractorInjector {
  public static void setDatabase(AchievementsInteractor instance, AchievementRepository v) {
    instance.syncAchievements = v;
  }

  public static void setApiService(AchievementsInteractor instance, NetworkService v) {
    instance.apiService = v;
  }

  public static void setTaskHelper(AchievementsInteractor instance, BroadcastHelper v) {
    instance.achievementDatabase = v;
  }

  public static void setSession(AchievementsInteractor instance, MainIntents v) {
    instance.session = v;
  }
}
