/*
 * Static setters that write LogoutInteractor's eight injected fields directly. clearSession uses
 * every field except api, so all of them must be set before logout is subscribed.
 */
package com.beltatec.android.interactors;

import com.beltatec.android.browser.BrowserHelper;
import com.beltatec.android.helper.BroadcastHelper;
import com.beltatec.android.helper.VaultItemSearcher;
import com.beltatec.android.inject.SettingsIntents;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.preferences.LoginService;
import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.security.KeyStoreCrypto;

public final class LogoutInteractorInjector {
  /**
   * analyticsHelper sends the logout intent at the end of clearSession.
   */
  public static void setAnalyticsHelper(
      LogoutInteractor instance, BroadcastHelper analyticsHelper) {
    instance.analyticsHelper = analyticsHelper;
  }

  public static void setBrowserHelper(LogoutInteractor instance, BrowserHelper browserHelper) {
    instance.browserHelper = browserHelper;
  }

  public static void setStorage(LogoutInteractor instance, AppPreferences storage) {
    instance.storage = storage;
  }

  public static void setApi(LogoutInteractor instance, NetworkService api) {
    instance.api = api;
  }

  /**
   * cache deletes the user's key and, on API 23 and later, the fingerprint keys.
   */
  public static void setCache(LogoutInteractor instance, KeyStoreCrypto cache) {
    instance.cache = cache;
  }

  /**
   * session builds the logout intent that clearSession broadcasts.
   */
  public static void setSession(LogoutInteractor instance, SettingsIntents session) {
    instance.session = session;
  }

  /**
   * keyStore is the object whose intents clearSession clears.
   */
  public static void setKeyStore(LogoutInteractor instance, LoginService keyStore) {
    instance.keyStore = keyStore;
  }

  /**
   * dataCleaner's cache is cleared during logout.
   */
  public static void setDataCleaner(LogoutInteractor instance, VaultItemSearcher dataCleaner) {
    instance.dataCleaner = dataCleaner;
  }
}
