/*
 * Static setters for ThemeSettingsItem's preferences, theme helper and context. Each assigns one
 * package-private field directly, chosen by argument type.
 */
package com.beltatec.android.settings;

import android.content.Context;

import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.preferences.AppPreferences;

/**
 * Field injector for {@link ThemeSettingsItem}
 *
 */
public final class ThemeSettingsItemInjector {
  public static void inject(ThemeSettingsItem target, AppPreferences settingsStore) {
    target.settingsStore = settingsStore;
  }

  public static void inject(ThemeSettingsItem target, ThemeHelper themeHelper) {
    target.themeHelper = themeHelper;
  }

  public static void inject(ThemeSettingsItem target, Context context) {
    target.context = context;
  }
}
