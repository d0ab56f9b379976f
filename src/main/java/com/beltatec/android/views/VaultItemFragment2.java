/*
 * Base for vault item screens: loadVaultItem takes the VaultItem from saved state, or else from
 * the activity intent's vault_item extra, reads its content, and assigns it the first stored vault
 * when it has no vault UUID. Subclasses implement the abstract hooks; the others default to doing
 * nothing, save enabled and not read-only.
 */
package com.beltatec.android.views;

import android.os.Bundle;

import com.beltatec.android.database.VaultEntity;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.vaultItem.VaultItem;

import java.util.ArrayList;
import java.util.List;

public abstract class VaultItemFragment2 extends BaseFragment {
  protected VaultItem vaultItem;

  protected void loadVaultItem(Bundle savedInstanceState) {
    if (savedInstanceState != null) {
      vaultItem = savedInstanceState.getParcelable("vault_item");
    } else {
      vaultItem = requireActivity().getIntent().getParcelableExtra("vault_item");
    }
    vaultItem.readContent();
    // With no vaults, or if the repository throws, the exception is ignored and the UUID stays
    // empty.
    if (StringUtils.isNullOrEmpty(vaultItem.getVaultUuid())) {
      List<VaultEntity> vaults = new ArrayList<>();
      try {
        vaults = vaultRepository.getAllVaults();
        if (vaults.size() > 0) {
          vaultItem.setVaultUuid(vaults.get(0).getUuid());
        }
      } catch (Exception e) {}
    }
  }

  abstract void setEditable(boolean editable);

  abstract boolean isValid();

  void onAttached() {}

  void onDetached() {}

  void onVisibilityChanged(boolean visible) {}

  abstract void onVaultItemLoaded(VaultItem item);

  boolean isSaveEnabled() {
    return true;
  }

  boolean isReadOnly() {
    return false;
  }

  public interface Callbacks {
    void onPurchased();
    void onPending();
    void onRestored();
    void onCancelled();
    void onFailed();
  }
}
