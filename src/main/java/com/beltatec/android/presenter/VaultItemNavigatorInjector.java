/*
 * Static setters for the six package-private dependency fields of VaultItemNavigator, each
 * assigning its argument directly with no check. The navigator uses these fields without null
 * checks: prefs and accessibilityFiller decide the autofill prompts, and nativeHelper wipes the
 * keyring on lock. A field left unset shows up only as a NullPointerException when the method that
 * uses it runs.
 */
package com.beltatec.android.presenter;

import com.beltatec.android.dialog.DialogManager;
import com.beltatec.android.filling.accessibility.AccessibilityFiller;
import com.beltatec.android.helper.BroadcastHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.inject.VaultItemIntents;
import com.beltatec.android.preferences.AppPreferences;

public final class VaultItemNavigatorInjector {
  public static void setPrefs(VaultItemNavigator instance, AppPreferences prefs) {
    instance.prefs = prefs;
  }

  public static void setAccessibilityFiller(VaultItemNavigator instance, AccessibilityFiller accessibilityFiller) {
    instance.accessibilityFiller = accessibilityFiller;
  }

  public static void setBroadcastHelper(VaultItemNavigator instance, BroadcastHelper broadcastHelper) {
    instance.broadcastHelper = broadcastHelper;
  }

  public static void setDialogManager(VaultItemNavigator instance, DialogManager dialogManager) {
    instance.dialogManager = dialogManager;
  }

  public static void setNativeHelper(VaultItemNavigator instance, NativeHelper nativeHelper) {
    instance.nativeHelper = nativeHelper;
  }

  public static void setVaultItemIntents(VaultItemNavigator instance, VaultItemIntents vaultItemIntents) {
    instance.vaultItemIntents = vaultItemIntents;
  }
}
