/*
 * Three static setters store the component's DisplayHelper, FeatureStore and ThemeHelper in fields
 * of an existing LoginFragment. The FeatureStore goes into the field named settingsHelper.
 */
package com.beltatec.android.views;

import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.FeatureStore;
import com.beltatec.android.helper.ThemeHelper;

public final class LoginFragmentInjector {
  public static void setDisplayHelper(LoginFragment instance, DisplayHelper displayHelper) {
    instance.displayHelper = displayHelper;
  }

  public static void setFeatureStore(LoginFragment instance, FeatureStore featureStore) {
    instance.settingsHelper = featureStore;
  }

  public static void setThemeHelper(LoginFragment instance, ThemeHelper themeHelper) {
    instance.themeHelper = themeHelper;
  }
}
