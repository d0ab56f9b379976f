/*
 * Two setters that store a DisplayHelper and a ThemeHelper in a BeltatecProgressView's
 * package-visible fields. Each is one assignment with no checks, so they may run in either order.
 */
package com.beltatec.android.views;

import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.ThemeHelper;

public final class BeltatecProgressViewInjector {
    /**
     * Params:
     * displayHelper
     */
    public static void setmDisplayHelper(BeltatecProgressView beltatecProgressView, DisplayHelper displayHelper) {
        beltatecProgressView.displayHelper = displayHelper;
    }

    /**
     * Params:
     * themeHelper
     */
    public static void setmThemeHelper(BeltatecProgressView beltatecProgressView, ThemeHelper themeHelper) {
        beltatecProgressView.themeHelper = themeHelper;
    }
}
