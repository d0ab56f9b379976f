/*
 * Static setters for TimeoutSettingsItem's preferences, theme helper and context. Each overload
 * writes one package-private field directly, so the context must be set before the item's resource
 * arrays can be read.
 */
package com.beltatec.android.settings;

import android.content.Context;

import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.preferences.AppPreferences;

/**
 * Field injector for {@link TimeoutSettingsItem}
 *
 */
public final class TimeoutSettingsItemInjector {
  public static void inject(TimeoutSettingsItem target, AppPreferences settingsStore) {
    target.settingsStore = settingsStore;
  }

  public static void inject(TimeoutSettingsItem target, ThemeHelper themeHelper) {
    target.themeHelper = themeHelper;
  }

  public static void inject(TimeoutSettingsItem target, Context context) {
    target.context = context;
  }
}
