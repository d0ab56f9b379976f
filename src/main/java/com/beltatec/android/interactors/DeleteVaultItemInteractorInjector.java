/*
 * Static setters write a network service and two database helpers straight into the matching
 * fields of a given DeleteVaultItemInteractor instance.
 */
package com.beltatec.android.interactors;

import com.beltatec.android.preferences.NetworkService;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.database.PendingDeletesHelper;

public final class DeleteVaultItemInteractorInjector {
  public static void setApiService(DeleteVaultItemInteractor instance, NetworkService v) {
    instance.apiService = v;
  }

  /**
   * The pending-deletes helper is stored in the field named vaultDatabase.
   */
  public static void setVaultDatabase(DeleteVaultItemInteractor instance, PendingDeletesHelper v) {
    instance.vaultDatabase = v;
  }

  public static void setItemDatabase(DeleteVaultItemInteractor instance, VaultItemDatabaseHelper v) {
    instance.itemDatabase = v;
  }
}
