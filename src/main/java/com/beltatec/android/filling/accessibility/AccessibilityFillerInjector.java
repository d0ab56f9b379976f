/*
 * Static setters write AccessibilityFiller's package-visible injected fields directly, so a caller
 * can supply the clipboard helper and context without the application component.
 */
package com.beltatec.android.filling.accessibility;

import android.content.Context;

import com.beltatec.android.helper.ClipboardHelper;

public final class AccessibilityFillerInjector {

    public static void setPasteHelper(AccessibilityFiller instance, ClipboardHelper pasteHelper) {
        instance.pasteHelper = pasteHelper;
    }

    public static void setContext(AccessibilityFiller instance, Context context) {
        instance.context = context;
    }
}
