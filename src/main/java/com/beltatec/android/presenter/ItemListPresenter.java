/*
 * Supplies achievement records and counts for a grid, merging repository records with the entries
 * the achievement registry knows. applyFilter rebuilds the grid adapter from getItemsForFilter,
 * which fetches records for the chosen filter, keeps one record per group using shouldReplaceItem,
 * and for the locked filter drops groups that already hold a completed record. The other methods
 * count completed records, compare completion states, or pass lookups and updates straight to the
 * repository or preferences. The current filter and adapter are kept between calls so that a
 * repeated filter is ignored.
 */
package com.beltatec.android.presenter;

import android.content.Context;
import android.widget.GridView;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.achievements.BaseAchievement;
import com.beltatec.android.adapter.AchievementFilterAdapter.AchievementFilter;
import com.beltatec.android.adapter.AchievementListAdapter;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.database.AchievementRecord;
import com.beltatec.android.database.AchievementRepository;
import com.beltatec.android.helper.AchievementRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ItemListPresenter {
    AppPreferences appSettings;
    AchievementRegistry itemListHelper;
    AchievementRepository vaultDatabase;
    Context context;
    private AchievementListAdapter adapter;
    private AchievementFilter filterMode;

    public ItemListPresenter() {
        BaseApplication.getComponent().inject(this);
    }


    public void applyFilter(GridView gridView, AchievementFilter filter) {
        // filterMode starts null, so the first non-null filter always builds an adapter; passing
        // the current filter again leaves the grid untouched even if the data has changed.
        if (filterMode == filter) {
            return;
        }
        filterMode = filter;
        adapter = new AchievementListAdapter(getItemsForFilter(filter));
        gridView.setAdapter(adapter);
    }

    public List<BaseAchievement> getAchievements() {
        // Unseen records whose achievement id the registry cannot resolve are skipped, so the
        // result may be shorter than the record list, and it is empty rather than null when
        // nothing matches.
        List<AchievementRecord> items = vaultDatabase.listUnseen();
        List<BaseAchievement> achievements = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (AchievementRecord item : items) {
                BaseAchievement achievement = itemListHelper.getAchievement(item.getAchievementId());
                if (achievement != null) {
                    achievements.add(achievement);
                }
            }
        }
        return achievements;
    }

    public int countUnlockedItems() {
        return vaultDatabase.listByCompletedState(true).size();
    }

    public int countSelectedItems(AchievementListAdapter theAdapter) {
        // A null or empty adapter counts as zero without reading its items.
        if (theAdapter != null && theAdapter.getCount() > 0) {
            List<AchievementRecord> items = theAdapter.getItems();
            return countSelectedIn(items);
        }
        return 0;
    }

    public int countSelectedIn(List<AchievementRecord> items) {
        int itemCount = 0;
        for (AchievementRecord item : items) {
            if (item.isCompleted()) {
                itemCount++;
            }
        }
        return itemCount;
    }

    public int getTotalCount() {
        return appSettings.getAchievementsDiscountThreshold();
    }

    public boolean isItemLocked(String gameId) {
        return vaultDatabase.isDiscountPending(gameId);
    }

    public void lockItem(String itemId) {
        vaultDatabase.unlock(itemId, true);
    }

    public boolean allSelectionMatch(List<AchievementRecord> itemList) {
        // Null and empty lists count as matching; otherwise each record is compared with the
        // first, e.g. completion states true, true, false fail at index 2.
        if (itemList != null && itemList.size() > 0) {
            boolean checked = itemList.get(0).isCompleted();
            for (int i = 1; i < itemList.size(); i++) {
                if (itemList.get(i).isCompleted() != checked) {
                    return false;
                }
            }
        }
        return true;
    }

    public List<AchievementRecord> getItemsForFilter(AchievementFilter filter) {
        List<AchievementRecord> items = new ArrayList<>();
        // ALL passes null to list every completion state, LOCKED passes false and UNLOCKED passes
        // true.
        switch (filter) {
            case ALL:
                items = vaultDatabase.listOrderedByCompleted(null);
                break;
            case LOCKED:
                items = vaultDatabase.listOrderedByCompleted(false);
                break;
            case UNLOCKED:
                items = vaultDatabase.listOrderedByCompleted(true);
                break;
        }
        // For ALL, a null list or one shorter than the registry's featured ids is replaced by
        // every achievement record, which skips the group merge below.
        if (filter == AchievementFilter.ALL && (items == null || items.size() < itemListHelper.getFeaturedIds().size())) {
            items = vaultDatabase.getAllAchievements();
        } else {
            // The LinkedHashMap keeps the order in which each group first appeared, and replacing
            // a group's record keeps that position.
            LinkedHashMap<String, AchievementRecord> itemMap = new LinkedHashMap<>();
            for (AchievementRecord item : items) {
                if (item == null) {
                    continue;
                }
                if (!shouldReplaceItem(itemMap, item)) {
                    continue;
                }
                // Records whose achievement id the registry lacks never enter the map.
                if (itemListHelper.hasAchievement(item.getAchievementId())) {
                    itemMap.put(item.getGroupId(), item);
                }
            }
            items = new ArrayList<>(itemMap.values());
        }
        if (filter == AchievementFilter.LOCKED && items.size() > 0) {
            // Removing at i shifts the next record into i, so the index is decremented to check it
            // again; e.g. removing the middle of three rechecks the former third at index 1.
            for (int i = 0; i < items.size(); i++) {
                AchievementRecord item = items.get(i);
                if (vaultDatabase.hasCompletedInGroup(item.getGroupId())) {
                    items.remove(i);
                    i--;
                }
            }
        }
        return items;
    }

    // Completed records win over open ones; otherwise the earlier or a featured open record replaces the stored one
    private boolean shouldReplaceItem(LinkedHashMap<String, AchievementRecord> items, AchievementRecord item) {
        AchievementRecord stored = items.get(item.getGroupId());
        // With no stored record for the group, the item is accepted.
        if (stored != null) {
            if (item.isCompleted() && !stored.isCompleted()) {
                return true;
            } else if (!item.isCompleted() && stored.isCompleted()) {
                return false;
            }
            // Between records with the same completion state, a timestamp comparison that throws
            // counts as not earlier.
            boolean earlier = false;
            try {
                earlier = item.getTimestamp() < stored.getTimestamp();
            } catch (Exception e) {
                // Do Nothing
            }
            // Only an open record can win by being featured, so two completed records are ordered
            // by timestamp alone: stored 100 and new 300 keeps the stored one, while an open
            // stored 200 and open new 100 replaces it.
            boolean ableToBecomeFeatured = !item.isCompleted() && itemListHelper.isFeatured(item.getAchievementId());
            return (ableToBecomeFeatured || earlier);
        }
        return true;
    }
}
