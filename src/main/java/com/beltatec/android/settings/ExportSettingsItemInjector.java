/*
 * Static setters that write each injected field of ExportSettingsItem directly. This works because
 * those fields are package-private and share this package.
 */
package com.beltatec.android.settings;

import android.content.Context;

import com.beltatec.android.inject.SettingsIntents;

/**
 * Field injector for {@link ExportSettingsItem}
 *
 */
public final class ExportSettingsItemInjector {
  public static void inject(ExportSettingsItem target, Context context) {
    target.context = context;
  }

  public static void inject(ExportSettingsItem target, SettingsIntents navigator) {
    target.navigator = navigator;
  }
}
