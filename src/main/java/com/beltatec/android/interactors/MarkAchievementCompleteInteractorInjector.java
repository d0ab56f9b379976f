/*
 * Static setter that writes MarkAchievementCompleteInteractor's api field, used by markComplete.
 */
package com.beltatec.android.interactors;

import com.beltatec.android.preferences.NetworkService;

public final class MarkAchievementCompleteInteractorInjector {
  public static void setApi(MarkAchievementCompleteInteractor instance, NetworkService api) {
    instance.api = api;
  }
}
