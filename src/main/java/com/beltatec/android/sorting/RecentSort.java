/*
 * Sorts the given list in place by RecentComparator and returns that same list, so the caller's
 * list is reordered too.
 */
package com.beltatec.android.sorting;

import android.content.Context;

import com.beltatec.android.vaultItem.VaultItem;

import java.util.Collections;
import java.util.List;

public class RecentSort extends SortOrder {

    public RecentSort(Context context, int startIndex){
        super(context, startIndex);
    }

    @Override
    public List<VaultItem> sort(List<VaultItem> vaultItems){
        Collections.sort(vaultItems, new RecentComparator());
        return vaultItems;
    }
}
