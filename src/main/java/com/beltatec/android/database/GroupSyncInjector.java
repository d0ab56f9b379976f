package com.beltatec.android.database;

/**
 * Sets the dependencies of a {@link GroupSyncManager}.
 */
public final class GroupSyncInjector {

  public static void setVaultSyncer(GroupSyncManager manager, VaultDatabaseHelper vaultSyncer) {
    manager.vaultSyncer = vaultSyncer;
  }
}
