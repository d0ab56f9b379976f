/*
 * Static setters that each write one collaborator straight into a package-visible field of an
 * AutofillDialog, so code outside that class can fill it. Nothing is checked or copied, null is
 * stored as given, and a later call overwrites the earlier value.
 */
package com.beltatec.android.dialog;

import android.content.Context;

import com.beltatec.android.filling.autofill.AutofillSupport;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.helper.ClipboardHelper;
import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.helper.VaultItemSearcher;
import com.beltatec.android.inject.LoginIntents;
import com.beltatec.android.inject.VaultItemIntents;

public final class DialogFieldSetters {

    /**
     * Despite the method name, this fills the autofillChecker field.
     */
    public static void setAutofillService(AutofillDialog target, AutofillSupport autofillChecker) {
        target.autofillChecker = autofillChecker;
    }

    public static void setClipboard(AutofillDialog target, ClipboardHelper clipboard) {
        target.clipboard = clipboard;
    }

    public static void setContext(AutofillDialog target, Context context) {
        target.context = context;
    }

    /**
     * Writes the DisplayHelper into the field named screenHelper.
     */
    public static void setViewHelper(AutofillDialog target, DisplayHelper screenHelper) {
        target.screenHelper = screenHelper;
    }

    /**
     * Stores a LoginIntents instance in the field named vaultManager.
     */
    public static void setVaultManager(AutofillDialog target, LoginIntents vaultManager) {
        target.vaultManager = vaultManager;
    }

    /**
     * Stores a NativeHelper in the field named lockState.
     */
    public static void setLockState(AutofillDialog target, NativeHelper lockState) {
        target.lockState = lockState;
    }

    /**
     * Stores the preferences object in the field named session.
     */
    public static void setSettings(AutofillDialog target, AppPreferences session) {
        target.session = session;
    }

    /**
     * Stores the ThemeHelper in the field named themeHelper.
     */
    public static void setColorProvider(AutofillDialog target, ThemeHelper themeHelper) {
        target.themeHelper = themeHelper;
    }

    public static void setIntentFactory(AutofillDialog target, VaultItemIntents intentFactory) {
        target.intentFactory = intentFactory;
    }

    public static void setVaultLoader(AutofillDialog target, VaultItemSearcher vaultLoader) {
        target.vaultLoader = vaultLoader;
    }

}
