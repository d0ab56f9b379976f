/*
 * Writes the Context straight into a package-private field of SettingsIntents, with no null check.
 */
package com.beltatec.android.inject;

import android.content.Context;

public final class ServiceContextInjector {
    public static void setContext(SettingsIntents injectionTarget,
                                  Context context) {
        injectionTarget.context = context;
    }
}
