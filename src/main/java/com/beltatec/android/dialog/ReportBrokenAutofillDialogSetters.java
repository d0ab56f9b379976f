/*
 * Static setters that assign context, colorProvider and viewHelper straight into a
 * ReportBrokenAutofillDialog's package-visible fields. They must run before its listeners fire,
 * since the listeners read all three.
 */
package com.beltatec.android.dialog;

import android.content.Context;

import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.ThemeHelper;

public final class ReportBrokenAutofillDialogSetters {

    public static void setContext(ReportBrokenAutofillDialog target, Context context) {
        target.context = context;
    }

    public static void setColorProvider(ReportBrokenAutofillDialog target, ThemeHelper colorProvider) {
        target.colorProvider = colorProvider;
    }

    public static void setViewHelper(ReportBrokenAutofillDialog target, DisplayHelper viewHelper) {
        target.viewHelper = viewHelper;
    }

}
