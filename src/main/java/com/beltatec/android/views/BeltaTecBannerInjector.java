/*
 * Static setters that store helper objects straight into the package-visible fields of a
 * BeltaTecBanner. Each one is a single assignment with no null check, so a null argument leaves
 * that field null, and a second call replaces the earlier value.
 */
package com.beltatec.android.views;

import com.beltatec.android.helper.BannerFactory;
import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.inject.MainIntents;
import com.beltatec.android.preferences.AppPreferences;

public final class BeltaTecBannerInjector {
    /**
     * Params:
     * bannerHelper
     */
    public static void setmBannerHelper(BeltaTecBanner beltaTecBanner, BannerFactory bannerHelper) {
        beltaTecBanner.bannerHelper = bannerHelper;
    }

    /**
     * Params:
     * displayHelper
     */
    public static void setmDisplayHelper(BeltaTecBanner beltaTecBanner, DisplayHelper displayHelper) {
        beltaTecBanner.displayHelper = displayHelper;
    }

    /**
     * Params:
     * prefs
     */
    public static void setmPrefs(BeltaTecBanner beltaTecBanner, AppPreferences prefs) {
        beltaTecBanner.prefs = prefs;
    }

    /**
     * Params:
     * vaultFlowController
     */
    public static void setmVaultFlowController(BeltaTecBanner beltaTecBanner, MainIntents vaultFlowController) {
        // The MainIntents value is stored in the field named vaultFlowController.
        beltaTecBanner.vaultFlowController = vaultFlowController;
    }
}
