/*
 * Static setters that write the package-private dependency fields of MainIntents directly: its
 * BrowserIntents, Context, AppPreferences and SettingsIntents. Each call overwrites the earlier
 * value with no null check, and any setter that is never called leaves its field as it was, so all
 * four must run before MainIntents uses them.
 */
package com.beltatec.android.inject;

import android.content.Context;

import com.beltatec.android.preferences.AppPreferences;

public final class SessionInjector {
    public static void setBrowserIntents(MainIntents injectionTarget,
                                         BrowserIntents browserIntents) {
        injectionTarget.browserIntents = browserIntents;
    }

    public static void setContext(MainIntents injectionTarget,
                                  Context context) {
        injectionTarget.context = context;
    }

    public static void setPrefs(MainIntents injectionTarget,
                                AppPreferences prefs) {
        injectionTarget.prefs = prefs;
    }

    public static void setSettingsFlowController(MainIntents injectionTarget,
                                                 SettingsIntents settingsFlowController) {
        injectionTarget.settingsFlowController = settingsFlowController;
    }
}
