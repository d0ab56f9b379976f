/*
 * Static setters that write each injected field of ChangeEmailSettingsItem directly. This works
 * because those fields are package-private and share this package.
 */
package com.beltatec.android.settings;

import android.content.Context;

import com.beltatec.android.inject.SettingsIntents;

/**
 * Field injector for {@link ChangeEmailSettingsItem}
 *
 */
public final class ChangeEmailSettingsItemInjector {
  public static void inject(ChangeEmailSettingsItem target, Context context) {
    target.context = context;
  }

  public static void inject(ChangeEmailSettingsItem target, SettingsIntents navigator) {
    target.navigator = navigator;
  }
}
