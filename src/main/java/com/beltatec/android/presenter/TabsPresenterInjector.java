/*
 * Static setters that assign each dependency directly to the matching field of a TabsPresenter.
 * They never set userId, which only the constructor, setUserId and refreshUserId write, so a
 * presenter filled through these setters keeps whatever userId it already had.
 */
package com.beltatec.android.presenter;

import android.content.Context;

import com.beltatec.android.browser.BrowserHelper;
import com.beltatec.android.inject.AcknowledgementsIntents;
import com.beltatec.android.inject.BrowserIntents;
import com.beltatec.android.inject.LoginIntents;
import com.beltatec.android.preferences.AppPreferences;

public final class TabsPresenterInjector {
  public static void setTabIntentSource(TabsPresenter instance, BrowserIntents tabIntentSource) {
    instance.tabIntentSource = tabIntentSource;
  }

  public static void setServiceIntents(TabsPresenter instance,
      AcknowledgementsIntents serviceIntents) {
    instance.serviceIntents = serviceIntents;
  }

  public static void setContext(TabsPresenter instance, Context context) {
    instance.context = context;
  }

  public static void setLauncher(TabsPresenter instance, LoginIntents launcher) {
    instance.launcher = launcher;
  }

  /**
   * Replacing userSession here does not update userId; call refreshUserId afterwards if the stored
   * email should follow the new session.
   */
  public static void setUserSession(TabsPresenter instance, AppPreferences userSession) {
    instance.userSession = userSession;
  }

  public static void setTabManager(TabsPresenter instance, BrowserHelper tabManager) {
    instance.tabManager = tabManager;
  }
}
