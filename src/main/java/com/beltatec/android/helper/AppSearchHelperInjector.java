/*
 * Sets AppSearchHelper's package-private dependency fields from outside, so injection can fill
 * them.
 */
package com.beltatec.android.helper;

import android.content.Context;

public final class AppSearchHelperInjector {
  public static void setContext(AppSearchHelper injected, Context value) {
    injected.context = value;
  }

  public static void setNameResolver(AppSearchHelper injected, NameResolver value) {
    injected.nameResolver = value;
  }
}
