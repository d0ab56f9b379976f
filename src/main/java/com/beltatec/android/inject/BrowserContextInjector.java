/*
 * Writes the Context straight into a package-private field of BrowserIntents, so both classes must
 * share this package.
 */
package com.beltatec.android.inject;

import android.content.Context;

public final class BrowserContextInjector {
    public static void setContext(BrowserIntents injectionTarget,
                                  Context context) {
        injectionTarget.context = context;
    }
}
