/*
 * Static setter that writes the preferences into a ThemeDialogFragment's settings field, which is
 * read when the list is built and when a theme is applied.
 */
package com.beltatec.android.dialog;

import com.beltatec.android.preferences.AppPreferences;

public final class ThemeDialogFragmentSetters {

    public static void setSettings(ThemeDialogFragment target, AppPreferences settings) {
        target.settings = settings;
    }

}
