/*
 * Static setters that write injected dependencies straight into a BaseActivity's package-visible
 * fields, one field per method, so an injection component can fill an activity after it is
 * created. No method checks for null or for an earlier value, and each call overwrites the field.
 * The field written is the one each body assigns, which is not always the one the method name
 * suggests.
 */
package com.beltatec.android.views;

import android.content.Context;

import com.beltatec.android.filling.webview.AutofillJavascriptInterface;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.helper.ClipboardHelper;
import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.inject.LoginIntents;
import com.beltatec.android.inject.MainIntents;

/**
 * Has only static methods, so callers use it without creating an instance.
 */
public final class ActivityMembersInjector {

    public static void injectContext(BaseActivity instance,
                                     Context context) {
        instance.context = context;
    }

    public static void injectSettingsHelper(BaseActivity instance, DisplayHelper settingsHelper) {
        instance.settingsHelper = settingsHelper;
    }

    public static void injectInitIntentFactory(BaseActivity instance, LoginIntents initIntentFactory) {
        instance.initIntentFactory = initIntentFactory;
    }

    public static void injectPreferencesStore(BaseActivity instance, MainIntents preferencesStore) {
        instance.preferencesStore = preferencesStore;
    }

    public static void injectVaultLockManager(BaseActivity instance, NativeHelper vaultLockManager) {
        instance.vaultLockManager = vaultLockManager;
    }

    public static void injectTimeoutPolicy(BaseActivity instance, AppPreferences timeoutPolicy) {
        instance.timeoutPolicy = timeoutPolicy;
    }

    public static void injectThemeManager(BaseActivity instance, ThemeHelper themeManager) { instance.themeManager = themeManager; }

    public static void injectFillingService(BaseActivity instance, AutofillJavascriptInterface fillingService) { instance.fillingService = fillingService; }

    /**
     * Stores the ClipboardHelper in the field named helper.
     */
    public static void injectClipboardHelper(BaseActivity instance, ClipboardHelper clipboardHelper) { instance.helper = clipboardHelper; }
}
