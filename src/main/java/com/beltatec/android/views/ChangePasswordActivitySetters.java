/*
 * Static setter that stores the given AchievementRegistry in a ChangePasswordActivity's
 * achievementsHelper field, so it can be wired from outside the class.
 */
package com.beltatec.android.views;

import com.beltatec.android.helper.AchievementRegistry;

public final class ChangePasswordActivitySetters {
  public static void setPasswordHelper(ChangePasswordActivity changePasswordActivity, AchievementRegistry achievementRegistry) {
    changePasswordActivity.achievementsHelper = achievementRegistry;
  }

}
