/*
 * Static setters that write the package-private dependency fields of VaultItemIntents directly:
 * its BrowserIntents, Context, AppSearchHelper and AppPreferences. Each call replaces the earlier
 * value with no null check. Because nothing enforces that every setter runs, a skipped one leaves
 * its field unset when VaultItemIntents reads it.
 */
package com.beltatec.android.inject;

import android.content.Context;

import com.beltatec.android.helper.AppSearchHelper;
import com.beltatec.android.preferences.AppPreferences;

public final class NetworkInjector {
    public static void setBrowserIntents(VaultItemIntents injectionTarget,
                                         BrowserIntents browserIntents) {
        injectionTarget.browserIntents = browserIntents;
    }

    public static void setContext(VaultItemIntents injectionTarget,
                                  Context context) {
        injectionTarget.context = context;
    }

    public static void setGeneralHelper(VaultItemIntents injectionTarget,
                                        AppSearchHelper generalHelper) {
        injectionTarget.generalHelper = generalHelper;
    }

    public static void setPrefs(VaultItemIntents injectionTarget,
                                AppPreferences prefs) {
        injectionTarget.prefs = prefs;
    }
}
