/*
 * Sets a SettingsMenuItem's package-private preferences field, which its activate listener uses to
 * store the picked engine index.
 */
package com.beltatec.android.browser;

import com.beltatec.android.preferences.AppPreferences;

public final class SettingsMenuItemInjector {
  public static void setPreferences(SettingsMenuItem instance, AppPreferences preferences) {
    instance.preferences = preferences;
  }
}
