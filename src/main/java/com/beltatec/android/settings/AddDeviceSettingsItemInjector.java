/*
 * Static setters that write each injected field of AddDeviceSettingsItem directly. This works
 * because those fields are package-private and share this package.
 */
package com.beltatec.android.settings;

import android.content.Context;

import com.beltatec.android.inject.SettingsIntents;

/**
 * Field injector for {@link AddDeviceSettingsItem}
 *
 */
public final class AddDeviceSettingsItemInjector {
  public static void inject(AddDeviceSettingsItem target, Context context) {
    target.context = context;
  }

  public static void inject(AddDeviceSettingsItem target, SettingsIntents navigator) {
    target.navigator = navigator;
  }
}
