/*
 * Holds a list of VaultItem objects with success and hasMore flags, all set once in the
 * constructor; the list is stored as given.
 */
package com.beltatec.android.response;

import com.beltatec.android.vaultItem.VaultItem;

import java.util.List;

public class VaultItemsResponse {
    public boolean success;
    public boolean hasMore;
    public List<VaultItem> items;

    public VaultItemsResponse(boolean success, boolean hasMore, List<VaultItem> items) {
        this.success = success;
        this.hasMore = hasMore;
        this.items = items;
    }
}
