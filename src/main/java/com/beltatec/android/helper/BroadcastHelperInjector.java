/*
 * Static setter for BroadcastHelper's Context; the main-thread Handler keeps the looper it was
 * given when constructed.
 */
package com.beltatec.android.helper;

import android.content.Context;

public final class BroadcastHelperInjector {
  public static void setContext(final BroadcastHelper instance, final Context context) {
    instance.context = context;
  }
}
