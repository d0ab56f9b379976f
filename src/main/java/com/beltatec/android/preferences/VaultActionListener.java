/*
 * Callbacks for a vault item list: a swiped change confirmed or undone, the selection count, clicks
 * and long clicks, the selection cleared, and whether the selection's batch actions are enabled.
 */
package com.beltatec.android.preferences;

import android.view.View;

import com.beltatec.android.vaultItem.VaultItem;

public interface VaultActionListener {
    void onSwipeCompleted();

    void onSelectionCountChanged(int count);

    boolean onItemLongClick(View view, String site);

    void openItem(VaultItem vaultItem, View view);

    void onSwipeCancelled();

    void exitBatchMode();

    void setSelectionEnabled(boolean enabled);
}
