/*
 * Lets the dependency wiring set the adapter's package-private Context field from outside the
 * class.
 */
package com.beltatec.android.adapter;

import android.content.Context;

public final class DividerSpinnerAdapterInjector {
  public static void setContext(DividerSpinnerAdapter adapter, Context context) {
    adapter.context = context;
  }
}
