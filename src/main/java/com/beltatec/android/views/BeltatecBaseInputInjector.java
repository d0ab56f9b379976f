/*
 * Four static setters that each write one helper into a package-visible field of a
 * BeltatecBaseInput. They only assign, so the order in which they are called does not matter, and
 * a null argument is stored as it is.
 */
package com.beltatec.android.views;

import com.beltatec.android.dialog.DialogManager;
import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.ThemeHelper;

public final class BeltatecBaseInputInjector {
    /**
     * Params:
     * dialogHelper
     */
    public static void setmDialogHelper(BeltatecBaseInput beltatecBaseInput, DialogManager dialogHelper) {
        beltatecBaseInput.dialogHelper = dialogHelper;
    }

    /**
     * Params:
     * keyboardHelper
     */
    public static void setmKeyboardHelper(BeltatecBaseInput beltatecBaseInput, DisplayHelper keyboardHelper) {
        // The field named keyboardHelper holds a DisplayHelper instance.
        beltatecBaseInput.keyboardHelper = keyboardHelper;
    }

    /**
     * Params:
     * themeHelper
     */
    public static void setmThemeHelper(BeltatecBaseInput beltatecBaseInput, ThemeHelper themeHelper) {
        beltatecBaseInput.themeHelper = themeHelper;
    }

    /**
     * Params:
     * formatHelper
     */
    public static void setmFormatHelper(BeltatecBaseInput beltatecBaseInput, NativeHelper formatHelper) {
        // The field named formatHelper holds a NativeHelper instance.
        beltatecBaseInput.formatHelper = formatHelper;
    }
}
