/*
 * Static setters that write the context and preferences into the notification builder's
 * package-visible fields without checks.
 */
package com.beltatec.android.dialog;

import android.content.Context;

import com.beltatec.android.preferences.AppPreferences;

public final class PermitDrawingNotificationSetters {

    public static void setContext(PermitDrawingNotification target, Context context) {
        target.context = context;
    }

    public static void setSettings(PermitDrawingNotification target, AppPreferences settings) {
        target.settings = settings;
    }

}
