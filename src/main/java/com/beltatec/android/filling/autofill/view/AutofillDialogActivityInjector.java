/*
 * Static setters that write AutofillDialogActivity's two injected fields directly; both must be
 * set before onCreate shows the dialog and before autofill builds the dataset.
 */
package com.beltatec.android.filling.autofill.view;

import com.beltatec.android.filling.autofill.AutofillSupport;
import com.beltatec.android.helper.AutofillDialogHelper;

public final class AutofillDialogActivityInjector {
  public static void setAutofillInteractor(
      AutofillDialogActivity instance, AutofillSupport autofillInteractor) {
    instance.autofillInteractor = autofillInteractor;
  }

  public static void setDialogFactory(
      AutofillDialogActivity instance, AutofillDialogHelper dialogFactory) {
    instance.dialogFactory = dialogFactory;
  }
}
