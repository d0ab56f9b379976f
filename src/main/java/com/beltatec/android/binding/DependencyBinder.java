/*
 * Static setters that assign a Context and a ThemeHelper straight into fields of a given
 * ShareContent; neither checks for null.
 */
package com.beltatec.android.binding;

import android.content.Context;

import com.beltatec.android.helper.ThemeHelper;

public final class DependencyBinder {
    public static void bindContext(ShareContent target, Context bindContext) {
        target.context = bindContext;
    }

    public static void bindHelper(ShareContent target, ThemeHelper bindHelper){ target.themeHelper = bindHelper; }
}
