/*
 * Static setters for AutofillSettingsItem's injected filler, context and intent factory. Each
 * overload is picked by its argument type and writes only that one package-private field, so
 * filling the item takes all three calls.
 */
package com.beltatec.android.settings;

import android.content.Context;

import com.beltatec.android.filling.accessibility.AccessibilityFiller;
import com.beltatec.android.inject.SettingsIntents;

/**
 * Field injector for {@link AutofillSettingsItem}
 *
 */
public final class AutofillSettingsItemInjector {
  public static void inject(AutofillSettingsItem target,
      AccessibilityFiller accessibilityHelper) {
    target.accessibilityHelper = accessibilityHelper;
  }

  public static void inject(AutofillSettingsItem target, Context context) {
    target.context = context;
  }

  public static void inject(AutofillSettingsItem target, SettingsIntents navigator) {
    target.navigator = navigator;
  }
}
