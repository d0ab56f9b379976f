/*
 * Writes each of the six injected fields of AutofillJavascriptInterface through its own static
 * setter, reaching the package-private fields directly from the same package.
 */
package com.beltatec.android.filling.webview;

import android.content.Context;

import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.helper.AutofillDialogHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.inject.LoginIntents;
import com.beltatec.android.preferences.AppPreferences;

public final class AutofillJavascriptInterfaceInjector {
  public static void injectAutofillHelper(AutofillJavascriptInterface instance, AutofillDialogHelper autofillHelper) {
    instance.autofillHelper = autofillHelper;
  }

  /**
   * This context is the one used for starting the service and activities, and for toasts and
   * strings.
   */
  public static void injectContext(AutofillJavascriptInterface instance, Context context) {
    instance.context = context;
  }

  public static void injectAnalyzer(AutofillJavascriptInterface instance, LoginIntents analyzer) {
    instance.analyzer = analyzer;
  }

  public static void injectSession(AutofillJavascriptInterface instance, NativeHelper session) {
    instance.session = session;
  }

  public static void injectPreferences(AutofillJavascriptInterface instance, AppPreferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * Sets the repository used by autofillFromVault to look up a login item by domain or host.
   */
  public static void injectVaultRepository(AutofillJavascriptInterface instance,
      VaultItemDatabaseHelper vaultRepository) {
    instance.vaultRepository = vaultRepository;
  }
}
