/*
 * Five static setters, each storing one component-provided dependency in a field of an existing
 * LoginActivity. The field names differ from the types: DisplayHelper goes to dimens, MainIntents
 * to itemIntentFactory, VaultItemIntents to launchIntentFactory, and VaultDatabaseHelper to
 * itemRepository.
 */
package com.beltatec.android.views;

import android.content.Context;

import com.beltatec.android.database.VaultDatabaseHelper;
import com.beltatec.android.helper.DisplayHelper;
import com.beltatec.android.inject.MainIntents;
import com.beltatec.android.inject.VaultItemIntents;

public final class LoginActivityMembersInjector {
  public static void setContext(LoginActivity instance, Context context) {
    instance.context = context;
  }

  public static void setDisplayHelper(LoginActivity instance, DisplayHelper displayHelper) {
    instance.dimens = displayHelper;
  }

  public static void setMainIntents(LoginActivity instance, MainIntents mainIntents) {
    instance.itemIntentFactory = mainIntents;
  }

  public static void setVaultItemIntents(LoginActivity instance, VaultItemIntents vaultItemIntents) {
    instance.launchIntentFactory = vaultItemIntents;
  }

  public static void setVaultItemStore(LoginActivity instance, VaultDatabaseHelper vaultItemStore) {
    instance.itemRepository = vaultItemStore;
  }
}
