/*
 * Sets the package-private dependencies of a BrowserHelper from outside the class, each setter
 * writing one field and nothing else. All three must be set before init, reset or restoring a tab,
 * since those read them.
 */
package com.beltatec.android.browser;

import android.content.Context;

import com.beltatec.android.filling.webview.AutofillJavascriptInterface;
import com.beltatec.android.preferences.AppPreferences;

public final class BrowserHelperInjector {
  public static void setContext(BrowserHelper instance, Context context) {
    instance.context = context;
  }

  public static void setVaultLockHelper(BrowserHelper instance, AppPreferences vaultLockHelper) {
    instance.vaultLockHelper = vaultLockHelper;
  }

  public static void setAutofillJavascriptInterface(BrowserHelper instance,
      AutofillJavascriptInterface autofillJavascriptInterface) {
    instance.autofillJavascriptInterface = autofillJavascriptInterface;
  }
}
