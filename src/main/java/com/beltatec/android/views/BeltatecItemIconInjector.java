/*
 * Static setters that hand a BeltatecItemIcon its color, icon-loading, theme and item-database
 * helpers by direct field assignment. None of them checks its argument, and a later call for the
 * same field overwrites the earlier one.
 */
package com.beltatec.android.views;

import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.helper.PlaceholderColorHelper;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.icons.IconLoader;

public final class BeltatecItemIconInjector {
    /**
     * Params:
     * colorHelper
     */
    public static void setmColorHelper(BeltatecItemIcon beltatecItemIcon, PlaceholderColorHelper colorHelper) {
        beltatecItemIcon.colorHelper = colorHelper;
    }

    /**
     * Params:
     * iconLoader
     */
    public static void setmIconLoader(BeltatecItemIcon beltatecItemIcon, IconLoader iconLoader) {
        beltatecItemIcon.iconLoader = iconLoader;
    }

    /**
     * Params:
     * themeHelper
     */
    public static void setmThemeHelper(BeltatecItemIcon beltatecItemIcon, ThemeHelper themeHelper) {
        beltatecItemIcon.themeHelper = themeHelper;
    }

    /**
     * Params:
     * itemDatabase
     */
    public static void setmItemDatabase(BeltatecItemIcon beltatecItemIcon, VaultItemDatabaseHelper itemDatabase) {
        // The vault item database helper is stored in the field named itemDatabase, the only
        // database reference these setters supply.
        beltatecItemIcon.itemDatabase = itemDatabase;
    }
}
