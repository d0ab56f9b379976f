/*
 * Stores the given NativeHelper in the display's nativeHelper field by plain assignment, keeping
 * null as given.
 */
package com.beltatec.android.views;

import com.beltatec.android.helper.NativeHelper;

public final class Beltatec2FACodeDisplayInjector {
    /**
     * Params:
     * nativeHelper
     */
    public static void setmNativeHelper(Beltatec2FACodeDisplay beltatec2FACodeDisplay, NativeHelper nativeHelper) {
        beltatec2FACodeDisplay.nativeHelper = nativeHelper;
    }
}
