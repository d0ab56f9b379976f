/*
 * Static setter that writes MarkAchievementSeenInteractor's api field, used by markSeen.
 */
package com.beltatec.android.interactors;

import com.beltatec.android.preferences.NetworkService;

public final class MarkAchievementSeenInteractorInjector {
  public static void setApi(MarkAchievementSeenInteractor instance, NetworkService api) {
    instance.api = api;
  }
}
