/*
 * Two setters that store a DisplayHelper and a ThemeHelper into the key input block's fields by
 * plain assignment.
 */
package com.beltatec.android.views;

import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.ThemeHelper;

public final class BeltatecNewDeviceKeyInputBlockInjector {
    /**
     * Params:
     * keyboardHelper
     */
    public static void setmKeyboardHelper(BeltatecNewDeviceKeyInputBlock beltatecNewDeviceKeyInputBlock, DisplayHelper keyboardHelper) {
        beltatecNewDeviceKeyInputBlock.keyboardHelper = keyboardHelper;
    }

    /**
     * Params:
     * textFormatter
     */
    public static void setmTextFormatter(BeltatecNewDeviceKeyInputBlock beltatecNewDeviceKeyInputBlock, ThemeHelper textFormatter) {
        // The ThemeHelper lands in the field named textFormatter, not in one named themeHelper.
        beltatecNewDeviceKeyInputBlock.textFormatter = textFormatter;
    }
}
