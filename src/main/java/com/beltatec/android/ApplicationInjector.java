/*
 * Static setters, one per dependency, write straight into the package-visible injected fields of
 * BaseApplication. Each setter overwrites its field without checks, so a null argument leaves that
 * helper null for the onCreate code that later reads it.
 */
package com.beltatec.android;

import com.beltatec.android.browser.BrowserHelper;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.ThemeHelper;

/**
 * Dagger injector for BaseApplication.
 */
public final class ApplicationInjector {
  
  public static void setSettingsHelper(BaseApplication obj, NativeHelper object) {
    obj.settingsHelper = object;
  }

  public static void setThemeHelper(BaseApplication obj, ThemeHelper object) {
    obj.themeHelper = object;
  }

  public static void setPrefsStore(BaseApplication obj, AppPreferences object) {
    obj.prefsStore = object;
  }

  public static void setBrowserHelper(BaseApplication obj, BrowserHelper object) {
    obj.browserHelper = object;
  }
  
}
