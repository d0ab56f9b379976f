/*
 * Static setters that write ThemeHelper's package-private Context and AppPreferences fields
 * directly; settings decides every resource choice.
 */
package com.beltatec.android.helper;

import android.content.Context;

import com.beltatec.android.preferences.AppPreferences;

public final class ThemeHelperInjector {
  public static void setContext(final ThemeHelper instance, final Context context) {
    instance.context = context;
  }

  public static void setSettings(final ThemeHelper instance, final AppPreferences settings) {
    instance.settings = settings;
  }
}
