/*
 * Sets NameResolver's package-private context and native helper from outside, for injection.
 */
package com.beltatec.android.helper;

import android.content.Context;

public final class NameResolverInjector {
  public static void setContext(NameResolver injected, Context value) {
    injected.context = value;
  }

  public static void setNativeHelper(NameResolver injected, NativeHelper value) {
    injected.nativeHelper = value;
  }
}
