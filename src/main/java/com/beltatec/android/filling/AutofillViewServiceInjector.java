/*
 * Assigns the service's two injected fields, autofillHelper and context, through static setters
 * that write the package-private fields directly.
 */
package com.beltatec.android.filling;

import android.content.Context;

import com.beltatec.android.helper.AutofillDialogHelper;

public final class AutofillViewServiceInjector {
  public static void injectAutofillHelper(AutofillViewService instance, AutofillDialogHelper autofillHelper) {
    instance.autofillHelper = autofillHelper;
  }

  public static void injectContext(AutofillViewService instance, Context context) {
    instance.context = context;
  }
}
