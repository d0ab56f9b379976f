/*
 * Static setters that fill in the context and ThemeHelper fields of a MenuAdapter instance.
 */
package com.beltatec.android.adapter;

import android.content.Context;

import com.beltatec.android.helper.ThemeHelper;

public final class MenuAdapterInjector {
    public static void setContext(MenuAdapter instance, Context o) {
        instance.context = o;
    }

    public static void setThemeHelper(MenuAdapter instance,
            ThemeHelper o) {
        instance.theme = o;
    }
}
