/*
 * Callbacks for a vault item list: refresh requests, the selection count, clicks and long clicks,
 * and progress display.
 */
package com.beltatec.android.preferences;

import android.view.View;

import com.beltatec.android.vaultItem.VaultItem;

public interface VaultActionListener {
    void onRefresh();

    void onItemSelected(int count);

    boolean onItemLongClick(View view, String site);

    void onItemClick(VaultItem vaultItem, View view);

    void showProgress();

    void hideProgress();

    void setRefreshing(boolean enabled);
}
