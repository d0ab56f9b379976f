/*
 * Static setters that assign the package-private dependency fields of BeltatecAutofillService from
 * outside the class; each call just overwrites its field.
 */
package com.beltatec.android.filling.autofill;

import android.content.Context;

import com.beltatec.android.helper.AutofillDialogHelper;

public final class ServiceInjector {

    public static void setContext(BeltatecAutofillService instance, Context context) {
        instance.context = context;
    }

    public static void setAutofillHelper(BeltatecAutofillService instance, AutofillSupport autofillHelper) {
        instance.autofillHelper = autofillHelper;
    }

    public static void setHelper(BeltatecAutofillService instance, AutofillDialogHelper helper) {
        instance.helper = helper;
    }

}
