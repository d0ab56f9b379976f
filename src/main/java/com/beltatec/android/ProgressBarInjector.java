/*
 * Assigns the ThemeHelper into CompletedAchievementsProgressBar's package-visible colorHelper
 * field, as member injection does.
 */
package com.beltatec.android;

import com.beltatec.android.helper.ThemeHelper;

/**
 * Dagger injector for CompletedAchievementsProgressBar.
 */
public final class ProgressBarInjector {
  
  public static void setColorHelper(CompletedAchievementsProgressBar obj, ThemeHelper object) {
    obj.colorHelper = object;
  }
  
}
