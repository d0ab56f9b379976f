/*
 * Static setters that assign the context, colorProvider and viewHelper fields of a
 * FeedbackPopupWindow directly, with no checks. These fields must be set before the window's text
 * watcher or buttons run.
 */
package com.beltatec.android.dialog;

import android.content.Context;

import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.ThemeHelper;

public final class FeedbackPopupWindowSetters {

    public static void setContext(FeedbackPopupWindow target, Context context) {
        target.context = context;
    }

    public static void setColorProvider(FeedbackPopupWindow target, ThemeHelper colorProvider) {
        target.colorProvider = colorProvider;
    }

    public static void setViewHelper(FeedbackPopupWindow target, DisplayHelper viewHelper) {
        target.viewHelper = viewHelper;
    }

}
