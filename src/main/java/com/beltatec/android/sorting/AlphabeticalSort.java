/*
 * Sort order that sorts the given list in place with AlphabeticalComparator and returns that same
 * list object, not a copy.
 */
package com.beltatec.android.sorting;

import android.content.Context;

import com.beltatec.android.vaultItem.VaultItem;

import java.util.Collections;
import java.util.List;

public class AlphabeticalSort extends SortOrder {

    public AlphabeticalSort(Context context, int startIndex){
        super(context, startIndex);
    }

    @Override
    public List<VaultItem> sort(List<VaultItem> vaultItems){
        Collections.sort(vaultItems, new AlphabeticalComparator());
        return vaultItems;
    }
}
