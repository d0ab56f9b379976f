/*
 * Assigns each of the dialog's three injected fields through its own static setter, writing the
 * package-private fields directly from the same package.
 */
package com.beltatec.android.dialog;

import android.content.Context;

import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.preferences.AppPreferences;

public final class AutolockTimeoutDialogInjector {
  public static void injectContext(AutolockTimeoutDialog instance, Context context) {
    instance.context = context;
  }

  public static void injectLockSettings(AutolockTimeoutDialog instance, AppPreferences lockSettings) {
    instance.lockSettings = lockSettings;
  }

  public static void injectApiClient(AutolockTimeoutDialog instance, NativeHelper apiClient) {
    instance.apiClient = apiClient;
  }
}
