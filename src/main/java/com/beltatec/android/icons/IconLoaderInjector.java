/*
 * Static setters that assign IconLoader's context and nameResolver fields directly, one per call,
 * with no checks.
 */
package com.beltatec.android.icons;

import android.content.Context;

import com.beltatec.android.helper.NameResolver;

public final class IconLoaderInjector {
  public static void setContext(IconLoader injected, Context value) {
    injected.context = value;
  }

  public static void setNameResolver(IconLoader injected, NameResolver value) {
    injected.nameResolver = value;
  }
}
