/*
 * Base for sort strategies: each subclass supplies sort, while the display title comes from the
 * sorting_item_titles string array at the index given to the constructor.
 */
package com.beltatec.android.sorting;

import android.content.Context;

import com.beltatec.android.R;
import com.beltatec.android.vaultItem.VaultItem;

import java.util.List;

public abstract class SortOrder {
    private String title;
    private String[] titles;

    public SortOrder(Context context, int startIndex){
        titles = context.getResources().getStringArray(R.array.sorting_item_titles);
        // An index outside the array throws ArrayIndexOutOfBoundsException.
        title = titles[startIndex];
    }

    @Override
    public String toString()
    {
        return title;
    }

    public abstract List<VaultItem> sort(List<VaultItem> vaultItems);

    public boolean isEnabled() {
        return true;
    }

    public enum SortKind {
        ALPHABETICAL , RECENTLY_UPDATED
    }
}
