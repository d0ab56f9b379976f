/*
 * Static setters that copy each dependency straight into the matching package-visible field of a
 * BrowserPresenter, bypassing the constructor and the application component. No setter depends on
 * another, so the caller chooses which fields to fill and in what order.
 */
package com.beltatec.android.presenter;

import android.content.Context;

import com.beltatec.android.browser.BrowserHelper;
import com.beltatec.android.dialog.DialogManager;
import com.beltatec.android.helper.DeepLinkHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.inject.BrowserIntents;
import com.beltatec.android.inject.LoginIntents;
import com.beltatec.android.preferences.AppPreferences;

public final class BrowserPresenterInjector {
  public static void setTabIntents(BrowserPresenter instance, BrowserIntents tabIntents) {
    instance.tabIntents = tabIntents;
  }

  public static void setTabManager(BrowserPresenter instance, BrowserHelper tabManager) {
    instance.tabManager = tabManager;
  }

  public static void setContext(BrowserPresenter instance, Context context) {
    instance.context = context;
  }

  /**
   * resolveUrl reads urlResolver whenever an intent carries a data URI.
   */
  public static void setUrlResolver(BrowserPresenter instance, DeepLinkHelper urlResolver) {
    instance.urlResolver = urlResolver;
  }

  public static void setDialogManager(BrowserPresenter instance, DialogManager dialogManager) {
    instance.dialogManager = dialogManager;
  }

  public static void setLauncher(BrowserPresenter instance, LoginIntents launcher) {
    instance.launcher = launcher;
  }

  public static void setSettingsStore(BrowserPresenter instance, NativeHelper settingsStore) {
    instance.settingsStore = settingsStore;
  }

  /**
   * The AppPreferences parameter is named budgetPreferences but is stored in userSession.
   */
  public static void setUserSession(BrowserPresenter instance, AppPreferences budgetPreferences) {
    instance.userSession = budgetPreferences;
  }
}
