/*
 * Static setters for FingerprintSettingsItem's preferences, crypto helper, context and intent
 * factory. Each overload is chosen by its argument type and assigns only the matching
 * package-private field, so every dependency needs its own call before the item is used.
 */
package com.beltatec.android.settings;

import android.content.Context;

import com.beltatec.android.security.KeyStoreCrypto;
import com.beltatec.android.inject.SettingsIntents;
import com.beltatec.android.preferences.AppPreferences;

/**
 * Field injector for {@link FingerprintSettingsItem}
 *
 */
public final class FingerprintSettingsItemInjector {
  public static void inject(FingerprintSettingsItem target, AppPreferences settingsStore) {
    target.settingsStore = settingsStore;
  }

  public static void inject(FingerprintSettingsItem target, KeyStoreCrypto biometricHelper) {
    target.biometricHelper = biometricHelper;
  }

  public static void inject(FingerprintSettingsItem target, Context context) {
    target.context = context;
  }

  public static void inject(FingerprintSettingsItem target, SettingsIntents navigator) {
    target.navigator = navigator;
  }
}
