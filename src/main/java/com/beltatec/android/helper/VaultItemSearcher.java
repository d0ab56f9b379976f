/*
 * Filters and orders vault items taken from a cached copy of the repository's list. getItems
 * reloads that cache when the repository reports dirty, or when the cache is null or empty, and
 * then clears the dirty flag. Every public query goes through filterItems, which applies the trash
 * and type filters, scores items against the query tokens and sorts when given a comparator.
 * Scores are written onto the cached VaultItem objects themselves, so each search overwrites the
 * scores of the previous one.
 */
package com.beltatec.android.helper;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.sorting.RankComparator;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.vaultItem.VaultItem;
import com.beltatec.android.vaultItem.VaultItem.MatchType;
import com.beltatec.android.vaultItem.VaultItemType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class VaultItemSearcher {

    //region Injected Dependencies
    @Inject VaultItemDatabaseHelper vaultRepository;
    //endregion

    private List<VaultItem> cachedItems;

    public VaultItemSearcher() {
        BaseApplication.getComponent().inject(this);
    }

    public void clearCache() {
        cachedItems = null;
    }

    /**
     * Null entries are removed after each reload. An empty repository list forces a reload on
     * every call, because a size of zero counts as a stale cache.
     */
    public List<VaultItem> getItems() {
        if (vaultRepository.isDirty() || cachedItems == null || cachedItems.size() == 0) {
            cachedItems = vaultRepository.listVaultItems(null);
            vaultRepository.setDirty(false);
            cachedItems.removeAll(Collections.singleton(null));
        }

        return cachedItems;
    }

    public List<VaultItem> getCreditCards() {
        return filterItems(null, false, VaultItemType.CREDIT_CARD, null, MatchType.SEARCH);
    }

    public List<VaultItem> getAllSorted(boolean showTrashedItems, Comparator<VaultItem> comparator) {
        return filterItems(null, showTrashedItems, null, comparator, MatchType.SEARCH);
    }

    public List<VaultItem> search(String query) {
        return filterItems(query, false, null, new RankComparator(), MatchType.SEARCH);
    }

    public List<VaultItem> searchLogins(String query, MatchType matchType) {
        return filterItems(query, false, VaultItemType.LOGIN, new RankComparator(), matchType);
    }

    public List<VaultItem> searchByFlag(String query, boolean trashedFlag) {
        return filterItems(query, trashedFlag, null, new RankComparator(), MatchType.SEARCH);
    }

    /**
     * With an empty query, SEARCH keeps every item that passes the filters, scored with the
     * EMPTY_QUERY weight, and other match types return nothing. With a non-empty query an item is
     * kept only when its score is above 0. For example, "  Bank Login " becomes the tokens "bank"
     * and "login"; because the split is on single spaces, a double space yields an empty token.
     */
    private List<VaultItem> filterItems(String query, boolean trashedFlag, VaultItemType type,
                                        Comparator<VaultItem> sort, MatchType matchType) {
        List<String> queryTokens = new ArrayList<>();

        if (!StringUtils.isNullOrEmpty(query)) {
            query = query.toLowerCase().trim();
        }

        // Trimming can leave an empty string, so the check runs again, and a query of only spaces
        // counts as empty.
        if (!StringUtils.isNullOrEmpty(query)) {
            queryTokens = Arrays.asList(query.split(" "));
        }

        List<VaultItem> filteredItems = new ArrayList<>();

        for (VaultItem item : getItems()) {
            // trashedFlag selects either trashed items or untrashed items, never both.
            if (item.getTrash() != trashedFlag || (type != null && item.getType() != type)) continue;

            // if query is null, list all items, but only during searches
            if (StringUtils.isNullOrEmpty(query)) {
                if (matchType == MatchType.SEARCH) {
                    item.setMatchWeight(VaultItem.MatchWeight.EMPTY_QUERY.getWeight());
                    filteredItems.add(item);
                }
            } else {
                item.scoreTerms(queryTokens, matchType);
                if (item.getMatchWeight() > 0) {
                    filteredItems.add(item);
                }
            }
        }

        // With a null comparator the items keep the repository's order.
        if (sort != null) {
            Collections.sort(filteredItems, sort);
        }

        return filteredItems;
    }
}
