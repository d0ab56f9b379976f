/*
 * Assigns the given ThemeHelper to the row's themeHelper field by plain assignment, without a null
 * check.
 */
package com.beltatec.android.views;

import com.beltatec.android.helper.ThemeHelper;

public final class BeltatecItemListViewRowInjector {
    /**
     * Params:
     * themeHelper
     */
    public static void setmThemeHelper(BeltatecItemListViewRow beltatecItemListViewRow, ThemeHelper themeHelper) {
        beltatecItemListViewRow.themeHelper = themeHelper;
    }
}
