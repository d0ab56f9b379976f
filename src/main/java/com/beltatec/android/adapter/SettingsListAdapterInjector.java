/*
 * Assigns the settings adapter's package-private Context and ThemeHelper fields, which the adapter
 * uses whenever it inflates or colors a row.
 */
package com.beltatec.android.adapter;

import android.content.Context;

import com.beltatec.android.helper.ThemeHelper;

public final class SettingsListAdapterInjector {
  public static void setContext(SettingsListAdapter adapter, Context context) {
    adapter.context = context;
  }

  public static void setColorHelper(SettingsListAdapter adapter, ThemeHelper colorHelper) {
    adapter.colorHelper = colorHelper;
  }
}
