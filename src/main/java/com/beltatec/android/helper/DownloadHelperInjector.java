/*
 * Sets DownloadHelper's package-private context from outside, for injection.
 */
package com.beltatec.android.helper;

import android.content.Context;

public final class DownloadHelperInjector {
  public static void setContext(DownloadHelper injected, Context value) {
    injected.context = value;
  }
}
