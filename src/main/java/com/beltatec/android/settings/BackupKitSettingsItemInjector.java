/*
 * Static setters that write each injected field of BackupKitSettingsItem directly. This works
 * because those fields are package-private and share this package.
 */
package com.beltatec.android.settings;

import android.content.Context;

import com.beltatec.android.inject.SettingsIntents;

/**
 * Field injector for {@link BackupKitSettingsItem}
 *
 */
public final class BackupKitSettingsItemInjector {
  public static void inject(BackupKitSettingsItem target, Context context) {
    target.context = context;
  }

  public static void inject(BackupKitSettingsItem target, SettingsIntents navigator) {
    target.navigator = navigator;
  }
}
