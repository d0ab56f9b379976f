/*
 * Static setter that writes a ClipboardHelper's ClipboardManager field directly from this package,
 * without checking the value.
 */
package com.beltatec.android.helper;

import android.content.ClipboardManager;

public final class ClipboardHelperInjector {
  public static void setClipboardManager(final ClipboardHelper instance,
      final ClipboardManager clipboardManager) {
    instance.clipboardManager = clipboardManager;
  }
}
