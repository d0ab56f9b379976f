/*
 * Static setters that write the accessibility helper and preferences directly into a
 * RestartAutofillDialog's fields. Both must be set before either button is clicked.
 */
package com.beltatec.android.dialog;

import com.beltatec.android.filling.accessibility.AccessibilityFiller;
import com.beltatec.android.preferences.AppPreferences;

public final class RestartAutofillDialogSetters {

    public static void setAccessibilityHelper(RestartAutofillDialog target, AccessibilityFiller accessibilityHelper) {
        target.accessibilityHelper = accessibilityHelper;
    }

    public static void setSettings(RestartAutofillDialog target, AppPreferences settings) {
        target.settings = settings;
    }

}
