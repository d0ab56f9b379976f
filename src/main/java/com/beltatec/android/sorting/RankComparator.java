/*
 * Raw Comparator ordering VaultItem objects by match weight, highest first.
 */
package com.beltatec.android.sorting;

import com.beltatec.android.vaultItem.VaultItem;

import java.util.Comparator;

public class RankComparator implements Comparator {
    public String name = "RankVaultItemCmp";

    //highest rank first, ties by title
    public int compare(Object a, Object b) {
        VaultItem p1 = (VaultItem) a;
        VaultItem p2 = (VaultItem) b;
        return compareRank(p1, p2);
    }

    public int compareRank(VaultItem p1, VaultItem p2){
        Integer r1 = p1.getMatchWeight();
        Integer r2 = p2.getMatchWeight();
        int comparison = r1.compareTo(r2);
        if(comparison == 0){
            // This tie-break is case-sensitive, unlike AlphabeticalComparator.
            return p1.getName().compareTo(p2.getName());
        }
        // Negating flips the ascending result: weights 5 and 3 give compareTo 1, returned as -1,
        // so the weight-5 item sorts first.
        return comparison * (-1);
    }

}
