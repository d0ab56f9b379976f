/*
 * Static setters that write each injected field of a VaultSyncHelper directly, one dependency per
 * method, which works because the fields are package-private and this class shares their package.
 * None of them checks its argument, so passing null leaves that field null until the sync chain
 * reaches it.
 */
package com.beltatec.android.helper;

import com.beltatec.android.database.PendingDeletesHelper;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.database.VaultDatabaseHelper;
import com.beltatec.android.inject.VaultItemIntents;
import com.beltatec.android.preferences.AppPreferences;

public final class VaultSyncHelperInjector {
  /**
   * Replaces the helper that uploadItems uses to broadcast the sync-complete intent.
   */
  public static void setBroadcastHelper(final VaultSyncHelper instance,
      final BroadcastHelper broadcastHelper) {
    instance.broadcastHelper = broadcastHelper;
  }

  public static void setItemDao(final VaultSyncHelper instance,
      final PendingDeletesHelper itemDao) {
    // Sets the PendingDeletesHelper from which sendDeletions reads the pending deletions of a
    // vault.
    instance.itemDao = itemDao;
  }

  public static void setSyncPrefs(final VaultSyncHelper instance, final AppPreferences syncPrefs) {
    instance.syncPrefs = syncPrefs;
  }

  public static void setVaultMapper(final VaultSyncHelper instance,
      final VaultItemIntents vaultMapper) {
    instance.vaultMapper = vaultMapper;
  }

  public static void setVaultRepository(final VaultSyncHelper instance,
      final VaultItemDatabaseHelper vaultRepository) {
    instance.vaultRepository = vaultRepository;
  }

  /**
   * Sets the VaultRepository from which syncFirstPending lists vaults.
   */
  public static void setPendingRepository(final VaultSyncHelper instance,
      final VaultDatabaseHelper pendingRepository) {
    instance.pendingRepository = pendingRepository;
  }
}
