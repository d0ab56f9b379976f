/*
 * Raw Comparator that orders VaultItem objects by name, ignoring case through toLowerCase.
 */
package com.beltatec.android.sorting;

import com.beltatec.android.vaultItem.VaultItem;

import java.util.Comparator;

public class AlphabeticalComparator implements Comparator {
    public String name = "AlphabeticalVaultItmCmp";

    //case-insensitive comparison by title
    public int compare(Object a, Object b) {
        // The casts are unchecked, so any non-VaultItem argument throws ClassCastException.
        VaultItem p1 = (VaultItem) a;
        VaultItem p2 = (VaultItem) b;
        return compareTitles(p1, p2);
    }

    public int compareTitles(VaultItem p1, VaultItem p2){
        // Lowercasing uses the default locale; a null name throws NullPointerException.
        return p1.getName().toLowerCase().compareTo(p2
                .getName().toLowerCase());
    }

}
