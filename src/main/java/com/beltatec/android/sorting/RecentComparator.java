/*
 * Raw Comparator ordering VaultItem objects by update time, largest value first.
 */
package com.beltatec.android.sorting;

import com.beltatec.android.vaultItem.VaultItem;

import java.util.Comparator;

public class RecentComparator implements Comparator {
    public String name = "RecentVaultItemCmp";

    //newest first, ties by title
    public int compare(Object a, Object b) {
        VaultItem p1 = (VaultItem) a;
        VaultItem p2 = (VaultItem) b;
        return compareRecent(p1, p2);
    }

    public int compareRecent(VaultItem p1, VaultItem p2){
        Long r1 = p1.getDateUpdated();
        Long r2 = p2.getDateUpdated();
        // The arguments are swapped to sort descending: dates 200 and 100 give 100.compareTo(200)
        // = -1, so the item dated 200 comes first.
        int comparison = r2.compareTo(r1);
        if(comparison == 0){
            return p1.getName().compareTo(p2.getName());
        }
        return comparison;
    }

}
