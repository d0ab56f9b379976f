/*
 * Static setters that write the context and intent factory fields of
 * ChangeMasterPasswordSettingsItem directly. This works because those fields are package-private
 * and share this package.
 */
package com.beltatec.android.settings;

import android.content.Context;

import com.beltatec.android.inject.SettingsIntents;

/**
 * Field injector for {@link ChangeMasterPasswordSettingsItem}
 *
 */
public final class ChangeMasterPasswordSettingsItemInjector {
  public static void inject(ChangeMasterPasswordSettingsItem target, Context context) {
    target.context = context;
  }

  public static void inject(ChangeMasterPasswordSettingsItem target,
      SettingsIntents navigator) {
    target.navigator = navigator;
  }
}
