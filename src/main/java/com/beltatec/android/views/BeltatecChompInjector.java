/*
 * Assigns the given DisplayHelper to the chomp view's displayHelper field, storing null unchanged
 * if passed.
 */
package com.beltatec.android.views;

import com.beltatec.android.helper.DisplayHelper;

public final class BeltatecChompInjector {
    /**
     * Params:
     * displayHelper
     */
    public static void setmDisplayHelper(BeltatecChomp beltatecChomp, DisplayHelper displayHelper) {
        beltatecChomp.displayHelper = displayHelper;
    }
}
