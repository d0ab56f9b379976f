/*
 * Two static setters that place an AchievementRepository and a SettingsIntents into
 * package-visible fields of a BeltatecDiscountBanner. Each is a bare assignment and does not
 * depend on the other.
 */
package com.beltatec.android.views;

import com.beltatec.android.database.AchievementRepository;
import com.beltatec.android.inject.SettingsIntents;

public final class BeltatecDiscountBannerInjector {
    /**
     * Params:
     * achievementsTableHelper
     */
    public static void setmAchievementsTableHelper(BeltatecDiscountBanner beltatecDiscountBanner, AchievementRepository achievementsTableHelper) {
        beltatecDiscountBanner.achievementsTableHelper = achievementsTableHelper;
    }

    /**
     * Params:
     * settingsFlowController
     */
    public static void setmSettingsFlowController(BeltatecDiscountBanner beltatecDiscountBanner, SettingsIntents settingsFlowController) {
        // The SettingsIntents value is stored in the field named settingsFlowController.
        beltatecDiscountBanner.settingsFlowController = settingsFlowController;
    }
}
