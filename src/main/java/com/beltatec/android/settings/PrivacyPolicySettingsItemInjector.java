/*
 * Static setter that writes PrivacyPolicySettingsItem's package-private context field directly.
 */
package com.beltatec.android.settings;

import android.content.Context;

/**
 * Field injector for {@link PrivacyPolicySettingsItem}
 *
 */
public final class PrivacyPolicySettingsItemInjector {
  public static void inject(PrivacyPolicySettingsItem target, Context context) {
    target.context = context;
  }
}
