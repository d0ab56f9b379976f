/*
 * Static setters that assign FetchFaviconInteractor's four package-visible fields directly:
 * setFaviconSaver to faviconSaver, setFaviconCache to faviconCache, setPreferences to preferences
 * and setApiService to apiService.
 */
package com.beltatec.android.interactors;

import com.beltatec.android.icons.IconLoader;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.helper.FaviconDownloader;

public final class FetchFaviconInteractorInjector {
  public static void setFaviconSaver(FetchFaviconInteractor instance, FaviconDownloader v) {
    instance.faviconSaver = v;
  }

  public static void setFaviconCache(FetchFaviconInteractor instance, IconLoader v) {
    instance.faviconCache = v;
  }

  public static void setPreferences(FetchFaviconInteractor instance, AppPreferences v) {
    instance.preferences = v;
  }

  public static void setApiService(FetchFaviconInteractor instance, NetworkService v) {
    instance.apiService = v;
  }
}
