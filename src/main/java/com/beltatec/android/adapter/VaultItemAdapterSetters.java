/*
 * Static setters that write the seven injected, package-private fields of a VaultItemAdapter from
 * outside it, one field per method, with no checks. context and theme must be set before the
 * adapter creates any view holder, because every holder reads them.
 */
package com.beltatec.android.adapter;

import android.content.Context;

import com.beltatec.android.helper.ThemeHelper;

public final class VaultItemAdapterSetters {

    public static void setContext(VaultItemAdapter v, Context val) {
        v.context = val;
    }

    public static void setTheme(VaultItemAdapter v, ThemeHelper val) {
        v.theme = val;
    }

    public static void setPreferences(VaultItemAdapter v, com.beltatec.android.preferences.AppPreferences val) {
        v.preferences = val;
    }

    public static void setSortPrefs(VaultItemAdapter v, com.beltatec.android.preferences.AppPreferences val) {
        v.sortPrefs = val;
    }

    public static void setHelper(VaultItemAdapter v, com.beltatec.android.helper.PlaceholderColorHelper val) {
        v.helper = val;
    }

    public static void setDatabase(VaultItemAdapter v, com.beltatec.android.database.VaultItemDatabaseHelper val) {
        v.database = val;
    }

    public static void setSettings(VaultItemAdapter v, com.beltatec.android.helper.AppSearchHelper val) {
        v.settings = val;
    }

}
