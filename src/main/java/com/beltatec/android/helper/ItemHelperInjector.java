/*
 * Static setters that write a BannerFactory's database, context, preferences and vaultItemHelper
 * fields directly; every method takes a BannerFactory instance, whatever the class name suggests.
 */
package com.beltatec.android.helper;

import android.content.Context;

import com.beltatec.android.database.AchievementRepository;
import com.beltatec.android.preferences.AppPreferences;

public final class ItemHelperInjector {
  public static void setDatabase(final BannerFactory instance,
      final AchievementRepository database) {
    instance.database = database;
  }

  public static void setContext(final BannerFactory instance, final Context context) {
    instance.context = context;
  }

  public static void setPreferences(final BannerFactory instance,
      final AppPreferences preferences) {
    instance.prefs = preferences;
  }

  /**
   * The setter and its parameter are named itemSearcher, but it writes the vaultItemHelper field.
   */
  public static void setItemSearcher(final BannerFactory instance,
      final VaultItemSearcher itemSearcher) {
    instance.vaultItemHelper = itemSearcher;
  }
}
