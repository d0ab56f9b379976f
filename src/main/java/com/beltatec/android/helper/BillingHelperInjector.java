/*
 * Sets BillingHelper's package-private context from outside, for injection.
 */
package com.beltatec.android.helper;

import android.content.Context;

public final class BillingHelperInjector {
  public static void setContext(BillingHelper injected, Context value) {
    injected.context = value;
  }
}
