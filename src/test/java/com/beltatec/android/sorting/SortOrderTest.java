/*
 * Sorts login items, made through VaultItem's factory from metadata JSON, with the two vault-list
 * sort orders and checks each order's label and the resulting item names. Alphabetical order
 * ignores case. Recent order puts the latest update first and breaks equal dates by name.
 */
package com.beltatec.android.sorting;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.beltatec.android.vaultItem.VaultItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The vault list's sort orders, as VaultListPresenter creates them, over items made by the app's factory. */
@RunWith(RobolectricTestRunner.class)
public class SortOrderTest {

    @Test
    public void vaultListSortsByNameIgnoringCaseOrNewestFirst() {
        Context context = RuntimeEnvironment.getApplication();
        // The update dates include a tie at 300 (bank and alpha) and mixed-case names, which tests
        // both tie-breaking and case handling.
        List<VaultItem> items = Arrays.asList(login("zoo", 200), login("bank", 300), login("Apple", 100),
                login("Cloud", 50), login("alpha", 300));

        SortOrder alphabetical = new AlphabeticalSort(context, 0);
        assertEquals("Alphabetical", alphabetical.toString());
        // Each sort gets its own copy, since Arrays.asList is fixed-size and shared by both
        // checks. Ignoring case, the order is alpha, Apple, bank, Cloud, zoo.
        assertEquals(Arrays.asList("alpha", "Apple", "bank", "Cloud", "zoo"), names(alphabetical.sort(new ArrayList<>(items))));

        // newest first; equal dates by name
        SortOrder recent = new RecentSort(context, 1);
        assertEquals("Recently updated", recent.toString());
        // Tracing the dates: alpha and bank share 300 and stay in name order, then zoo (200),
        // Apple (100), Cloud (50).
        assertEquals(Arrays.asList("alpha", "bank", "zoo", "Apple", "Cloud"), names(recent.sort(new ArrayList<>(items))));
    }

    /**
     * The name is pasted into the JSON unescaped, so it must not contain quotes; every item has
     * dateCreated 1, so only dateUpdated separates them.
     */
    private static VaultItem login(String name, long dateUpdated) {
        return VaultItem.create(UUID.randomUUID().toString(), null, null, UUID.randomUUID().toString(), -1, null,
                "{\"type\":\"LoginItem\",\"name\":\"" + name + "\",\"dateCreated\":1,\"dateUpdated\":" + dateUpdated + "}",
                "vault-1");
    }

    private static List<String> names(List<VaultItem> items) {
        List<String> names = new ArrayList<>();
        for (VaultItem item : items) {
            names.add(item.getName());
        }
        return names;
    }
}
