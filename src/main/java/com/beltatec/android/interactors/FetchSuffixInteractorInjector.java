/*
 * Static setters that assign FetchSuffixInteractor's package-visible fields directly:
 * setPreferences to preferences, setApiService to apiService and setFileStorage to fileStorage.
 */
package com.beltatec.android.interactors;

import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.helper.NameResolver;

public final class FetchSuffixInteractorInjector {
  public static void setPreferences(FetchSuffixInteractor instance, AppPreferences v) {
    instance.preferences = v;
  }

  public static void setApiService(FetchSuffixInteractor instance, NetworkService v) {
    instance.apiService = v;
  }

  public static void setFileStorage(FetchSuffixInteractor instance, NameResolver v) {
    instance.fileStorage = v;
  }
}
