/*
 * Static setters write the three package-visible fields of BeltatecAccessibilityService directly:
 * autofill support, the dialog helper and the AccessibilityFiller used for node scanning and
 * filling.
 */
package com.beltatec.android.filling.accessibility;

import com.beltatec.android.filling.autofill.AutofillSupport;
import com.beltatec.android.helper.AutofillDialogHelper;

public final class ServiceFillerInjector {

    public static void setAutofillSupport(BeltatecAccessibilityService instance, AutofillSupport autofillHelper) {
        instance.autofillHelper = autofillHelper;
    }
    public static void setHelper(BeltatecAccessibilityService instance, AutofillDialogHelper fillHelper) {
        instance.fillHelper = fillHelper;
    }
    public static void setAccessibilityFiller(BeltatecAccessibilityService instance, AccessibilityFiller nodeHelper) {
        instance.nodeHelper = nodeHelper;
    }
}
