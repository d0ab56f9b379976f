/*
 * Assigns the given NativeHelper to the field's nativeHelper member by plain assignment, with no
 * null check.
 */
package com.beltatec.android.views;

import com.beltatec.android.helper.NativeHelper;

public final class Beltatec2FAFieldInjector {
    /**
     * Params:
     * nativeHelper
     */
    public static void setmNativeHelper(Beltatec2FAField beltatec2FAField, NativeHelper nativeHelper) {
        beltatec2FAField.nativeHelper = nativeHelper;
    }
}
