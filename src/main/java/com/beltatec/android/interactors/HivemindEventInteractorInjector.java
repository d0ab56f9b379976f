/*
 * Static setters that assign HivemindEventInteractor's package-visible fields directly:
 * setPreferences to preferences and setApiService to apiService.
 */
package com.beltatec.android.interactors;

import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.NetworkService;

public final class HivemindEventInteractorInjector {
  public static void setPreferences(HivemindEventInteractor instance, AppPreferences v) {
    instance.preferences = v;
  }

  public static void setApiService(HivemindEventInteractor instance, NetworkService v) {
    instance.apiService = v;
  }
}
