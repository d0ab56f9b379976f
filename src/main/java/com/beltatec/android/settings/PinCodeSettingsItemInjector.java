/*
 * Static setters for PinCodeSettingsItem's preferences, crypto helper, context and intent factory.
 * Each overload is chosen by its argument type and assigns only the matching package-private
 * field, so every dependency needs its own call.
 */
package com.beltatec.android.settings;

import android.content.Context;

import com.beltatec.android.security.KeyStoreCrypto;
import com.beltatec.android.inject.SettingsIntents;
import com.beltatec.android.preferences.AppPreferences;

/**
 * Field injector for {@link PinCodeSettingsItem}
 *
 */
public final class PinCodeSettingsItemInjector {
  public static void inject(PinCodeSettingsItem target, AppPreferences settingsStore) {
    target.settingsStore = settingsStore;
  }

  public static void inject(PinCodeSettingsItem target, KeyStoreCrypto biometricHelper) {
    target.biometricHelper = biometricHelper;
  }

  public static void inject(PinCodeSettingsItem target, Context context) {
    target.context = context;
  }

  public static void inject(PinCodeSettingsItem target, SettingsIntents navigator) {
    target.navigator = navigator;
  }
}
