/*
 * Static setters for LogOutSettingsItem's context, dialog manager, preferences and theme helper.
 * Each overload matches one dependency type and assigns just that package-private field, so all
 * four calls are needed before the item is used.
 */
package com.beltatec.android.settings;

import android.content.Context;

import com.beltatec.android.dialog.DialogManager;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.preferences.AppPreferences;

/**
 * Field injector for {@link LogOutSettingsItem}
 *
 */
public final class LogOutSettingsItemInjector {
  public static void inject(LogOutSettingsItem target, Context context) {
    target.context = context;
  }

  public static void inject(LogOutSettingsItem target, DialogManager dialogManager) {
    target.dialogManager = dialogManager;
  }

  public static void inject(LogOutSettingsItem target, AppPreferences settingsStore) {
    target.settingsStore = settingsStore;
  }

  public static void inject(LogOutSettingsItem target, ThemeHelper themeHelper) {
    target.themeHelper = themeHelper;
  }
}
