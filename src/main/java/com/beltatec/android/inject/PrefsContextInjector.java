/*
 * Writes the Context directly into the package-private field of LoginIntents, overwriting any
 * earlier value.
 */
package com.beltatec.android.inject;

import android.content.Context;

public final class PrefsContextInjector {
    public static void setContext(LoginIntents injectionTarget,
                                  Context context) {
        injectionTarget.context = context;
    }
}
