/*
 * Sets PlaceholderColorHelper's package-private context from outside, for injection.
 */
package com.beltatec.android.helper;

import android.content.Context;

public final class PlaceholderColorHelperInjector {
  public static void setContext(PlaceholderColorHelper injected, Context value) {
    injected.context = value;
  }
}
