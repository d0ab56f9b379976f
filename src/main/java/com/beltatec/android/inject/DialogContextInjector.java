/*
 * Writes the Context straight into a package-private field of AcknowledgementsIntents; this needs
 * the same package.
 */
package com.beltatec.android.inject;

import android.content.Context;

public final class DialogContextInjector {
    public static void setContext(AcknowledgementsIntents injectionTarget,
                                  Context context) {
        injectionTarget.context = context;
    }
}
