/*
 * Sets the sorting adapter's package-private Context from outside the class, which the adapter
 * needs before it inflates any view.
 */
package com.beltatec.android.adapter;

import android.content.Context;

public final class SortingSpinnerAdapterInjector {
  public static void setContext(SortingSpinnerAdapter adapter, Context context) {
    adapter.context = context;
  }
}
