/*
 * Result subscriber that, for each result, ignores its value, runs a fragment-manager chain on the
 * fragment's fragment field, then calls the host's saveItem.
 */
package com.beltatec.android.views;

import com.beltatec.android.rx.ResultSubscriber;

final class VaultItemFragmentClosure8 extends ResultSubscriber {
  final VaultItemFragment itemFragment;

  VaultItemFragmentClosure8(VaultItemFragment itemFragment) {
    this.itemFragment = itemFragment;
  }

  @Override
  public void onNext(Object result) {
    itemFragment.getFragmentManager().a().c(itemFragment.fragment).c();
    itemFragment.host.saveItem();
  }
}
