/*
 * Static setters for the three injected fields of AutofillSetting, one overload per dependency
 * type. Each writes its field directly through package access, so calling one leaves the other two
 * untouched.
 */
package com.beltatec.android.settings;

import android.content.Context;

import com.beltatec.android.filling.autofill.AutofillSupport;
import com.beltatec.android.inject.SettingsIntents;

/**
 * Field injector for {@link AutofillSetting}
 *
 */
public final class AutofillSettingInjector {
  public static void inject(AutofillSetting target, Context context) {
    target.context = context;
  }

  public static void inject(AutofillSetting target, AutofillSupport autofillHelper) {
    target.autofillHelper = autofillHelper;
  }

  public static void inject(AutofillSetting target,
      SettingsIntents settingsFlowController) {
    target.settingsFlowController = settingsFlowController;
  }
}
