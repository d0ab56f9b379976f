/*
 * Static setters that write AutofillDialogHelper's three injected fields directly from the same
 * package.
 */
package com.beltatec.android.helper;

import com.beltatec.android.filling.accessibility.AccessibilityFiller;

public final class AutofillDialogHelperInjector {
  /**
   * The AccessibilityFiller that decides whether a package is a browser and reads its address bar
   * text.
   */
  public static void setNodeFilter(final AutofillDialogHelper instance,
      final AccessibilityFiller nodeFilter) {
    instance.nodeFilter = nodeFilter;
  }

  public static void setLabelResolver(final AutofillDialogHelper instance,
      final AppSearchHelper labelResolver) {
    instance.labelResolver = labelResolver;
  }

  /**
   * Supplies the resolver that turns an address bar URL or a search value into the vault tag.
   */
  public static void setNameResolver(final AutofillDialogHelper instance,
      final NameResolver nameResolver) {
    instance.nameResolver = nameResolver;
  }
}
