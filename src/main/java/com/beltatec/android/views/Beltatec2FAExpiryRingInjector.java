/*
 * Assigns the given PlaceholderColorHelper to the ring's colorHelper field; the setter does no
 * checks, so null is stored unchanged.
 */
package com.beltatec.android.views;

import com.beltatec.android.helper.PlaceholderColorHelper;

public final class Beltatec2FAExpiryRingInjector {
    /**
     * Params:
     * colorHelper
     */
    public static void setmColorHelper(Beltatec2FAExpiryRing beltatec2FAExpiryRing, PlaceholderColorHelper colorHelper) {
        beltatec2FAExpiryRing.colorHelper = colorHelper;
    }
}
