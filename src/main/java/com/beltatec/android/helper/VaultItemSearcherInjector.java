/*
 * Static setter that writes VaultItemSearcher's repository field directly, and the cache reloads
 * from whatever repository is set.
 */
package com.beltatec.android.helper;

import com.beltatec.android.database.VaultItemDatabaseHelper;

public final class VaultItemSearcherInjector {
  public static void setVaultRepository(final VaultItemSearcher instance,
      final VaultItemDatabaseHelper vaultRepository) {
    instance.vaultRepository = vaultRepository;
  }
}
