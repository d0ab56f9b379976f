/*
 * Keeps the list screen's filter type, search query and sort order, and reruns reloadItems
 * whenever one of them changes. A reload takes either the full sorted list or a search result from
 * the searcher, keeps the items the filter type allows, and hands them to the recycler view's
 * adapter. Batch trash, restore and delete first rewrite or remove each item's local row, then
 * send one request list through an interactor and report the outcome as an Observable<Boolean>.
 * The other getters read account, payment and sync state from the preferences and the achievement
 * repository.
 */
package com.beltatec.android.presenter;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.format.DateUtils;

import androidx.core.content.ContextCompat;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.adapter.SortingSpinnerAdapter;
import com.beltatec.android.adapter.VaultItemAdapter;
import com.beltatec.android.database.AchievementRepository;
import com.beltatec.android.database.VaultItemDatabaseHelper;
import com.beltatec.android.dialog.DialogManager;
import com.beltatec.android.filter.FilterType;
import com.beltatec.android.helper.BroadcastHelper;
import com.beltatec.android.helper.NativeHelper;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.helper.VaultItemSearcher;
import com.beltatec.android.helper.VaultSyncHelper;
import com.beltatec.android.inject.VaultItemIntents;
import com.beltatec.android.interactors.DeleteVaultItemInteractor;
import com.beltatec.android.interactors.VaultItemSaveInteractor;
import com.beltatec.android.networkObjects.DeleteVaultItemRequest;
import com.beltatec.android.networkObjects.PaymentInfo;
import com.beltatec.android.networkObjects.VaultItemRequest;
import com.beltatec.android.preferences.AppPreferences;
import com.beltatec.android.response.TitledIcon;
import com.beltatec.android.sorting.AlphabeticalSort;
import com.beltatec.android.sorting.RecentSort;
import com.beltatec.android.sorting.SortOrder;
import com.beltatec.android.vaultItem.VaultItem;
import com.beltatec.android.vaultItem.VaultItemType;
import com.beltatec.android.views.BeltatecRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The vault list: which items the list shows (filter, search, sort), the batch trash, restore and
 * delete of selected items, sync, and the account state the list screen shows.
 */
public class VaultListPresenter {
    AchievementRepository achievementRepository;
    BroadcastHelper broadcastHelper;
    Context context;
    DialogManager dialogManager;
    NativeHelper nativeHelper;
    /**
     * The AppPreferences instance: it supplies the sort preference, payment and trial data, paid
     * state, discount text and last sync time.
     */
    AppPreferences vaultLockHelper;
    VaultSyncHelper vaultSyncHelper;
    VaultItemIntents vaultItemIntents;
    VaultItemDatabaseHelper itemRepository;
    VaultItemSearcher vaultItemSearcher;

    private final String vaultUuid;
    private final BeltatecRecyclerView recyclerView;
    /**
     * Starts at NONE with an empty query, so the first reloadItems passes trash false and takes
     * the full-list branch.
     */
    private FilterType filterType = FilterType.NONE;
    private SortOrder sortOrder;
    private String query = "";
    /**
     * Holds whatever list reloadItems last built; getSelectedItems hands out that same list
     * object.
     */
    private List<VaultItem> selectedItems = new ArrayList<>();

    public VaultListPresenter(String vaultUuid, BeltatecRecyclerView recyclerView) {
        // The fields must be injected before the next lines read vaultLockHelper and context.
        BaseApplication.getComponent().inject(this);
        this.vaultUuid = vaultUuid;
        this.recyclerView = recyclerView;
        // A stored RECENTLY_UPDATED preference picks RecentSort; any other value, null included,
        // picks AlphabeticalSort. Both are built with the same arguments createSortOptions uses.
        sortOrder = vaultLockHelper.getVaultSortPreference() == SortOrder.SortKind.RECENTLY_UPDATED
                ? new RecentSort(context, 1) : new AlphabeticalSort(context, 0);
    }

    private VaultItemAdapter getAdapter() {
        // By the time any reload or sort change runs, the recycler view must hold a
        // VaultItemAdapter; another adapter type throws ClassCastException, and no adapter at all
        // throws NullPointerException.
        return (VaultItemAdapter) recyclerView.getAdapter();
    }

    public List<VaultItem> getSelectedItems() {
        return selectedItems;
    }

    public void reloadItems() {
        boolean trash = filterType == FilterType.TRASH;
        // A null or empty query takes the whole set and sorts it with sortOrder, while a non-empty
        // query keeps the searcher's result order. Only the trash flag comes from the filter type:
        // TRASH with an empty query calls getAllSorted(true, null) and sorts that.
        List<VaultItem> found = StringUtils.isNullOrEmpty(query)
                ? sortOrder.sort(vaultItemSearcher.getAllSorted(trash, null))
                : vaultItemSearcher.searchByFlag(query, trash);

        List<VaultItem> items = new ArrayList<>();
        // The type filter runs after the search, so with NOTES and the query "bank" only the
        // search hits that are notes remain.
        for (VaultItem item : found) {
            if (matchesFilter(item)) {
                items.add(item);
            }
        }
        selectedItems = items;
        getAdapter().updateItems(items);
    }

    /**
     * TRASH and NONE fall through to default and keep every item; for TRASH the trash flag has
     * already narrowed the set.
     */
    private boolean matchesFilter(VaultItem item) {
        switch (filterType) {
            case LOGINS:
                return item.getType() == VaultItemType.LOGIN;
            case NOTES:
                return item.getType() == VaultItemType.NOTE;
            case CREDIT_CARDS:
                return item.getType() == VaultItemType.CREDIT_CARD;
            default:
                return true;
        }
    }

    public void refreshSearch() {
        // Clearing the cache first makes the following reload ask the searcher again instead of
        // reusing earlier results.
        vaultItemSearcher.clearCache();
        reloadItems();
    }

    public void searchItems(String query) {
        // A null query is stored as empty, which sends reloadItems down the full-list branch.
        this.query = query == null ? "" : query;
        reloadItems();
    }

    public FilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
        reloadItems();
    }

    public SortingSpinnerAdapter createSortOptions() {
        ArrayList<SortOrder> options = new ArrayList<>();
        options.add(new AlphabeticalSort(context, 0));
        options.add(new RecentSort(context, 1));
        return new SortingSpinnerAdapter(options);
    }

    public void applySortOption(SortOrder order) {
        sortOrder = order;
        // The adapter's kind follows the class: a RecentSort is RECENTLY_UPDATED, and any other
        // order is ALPHABETICAL.
        getAdapter().setSortOrder(order instanceof RecentSort
                ? SortOrder.SortKind.RECENTLY_UPDATED : SortOrder.SortKind.ALPHABETICAL);
        reloadItems();
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        broadcastHelper.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        broadcastHelper.unregisterReceiver(receiver);
    }

    public void showDialog(Dialog dialog) {
        // The key is the class name alone, so every presenter instance uses the same dialog key.
        dialogManager.show(VaultListPresenter.class.getName(), dialog);
    }

    public void launchEditor(VaultItemType type) {
        context.startActivity(vaultItemIntents.createNewItemIntent(type));
    }

    public void createLoginItem(String password, int passwordStrength) {
        context.startActivity(vaultItemIntents.createNewLoginItemIntent("", null, password));
    }

    /** The upgraded account may use every item now: read them again. */
    public void clearPendingChanges() {
        itemRepository.setDirty(true);
        vaultItemSearcher.clearCache();
    }

    public boolean isItemSynced(String achievementId) {
        return achievementRepository.isCompleted(achievementId);
    }

    public void removeLocalItem(String achievementId) {
        achievementRepository.unlock(achievementId);
    }

    public boolean hasPendingSync() {
        return achievementRepository.hasUnseen();
    }

    public PaymentInfo getPaymentInfo() {
        return new PaymentInfo("", vaultLockHelper.getFullVersionUntil(), vaultLockHelper.isTrial(),
                vaultLockHelper.getPaymentProfileId());
    }

    public boolean hasActiveSubscription() {
        return vaultLockHelper.isPaidUser();
    }

    public CharSequence getTrialMessage(Long fullVersionUntil) {
        if (fullVersionUntil == null) {
            return null;
        }
        // Days left are rounded up by adding one day minus a millisecond before dividing. With 36
        // hours left, (36h + 24h - 1ms) / 24h = 2; with exactly 24 hours it gives 1. An end that
        // is now or already past gives 0 or less, so no message is returned.
        long days = (fullVersionUntil - System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS - 1) / DateUtils.DAY_IN_MILLIS;
        return days > 0 ? context.getString(R.string.trial_days_left, (int) days) : null;
    }

    /** The discount the user gets for sharing, shown in the drawer. */
    public String getUserEmail() {
        return vaultLockHelper.getDiscountText();
    }

    public boolean isItemLimitReached() {
        return achievementRepository.hasActiveDiscounts();
    }

    public TitledIcon getSyncStatus(boolean isPaid) {
        if (!isPaid) {
            return new TitledIcon(context.getString(R.string.sync_premium_only),
                    ContextCompat.getDrawable(context, R.drawable.ic_sync_off));
        }
        long lastSync = vaultLockHelper.getLastSyncTimestamp();
        // A stored timestamp of zero or less counts as never synced; a later one is shown relative
        // to now, as DateUtils formats it.
        String when = lastSync > 0 ? DateUtils.getRelativeTimeSpanString(lastSync).toString()
                : context.getString(R.string.sync_never);
        return new TitledIcon(context.getString(R.string.last_synced, when),
                ContextCompat.getDrawable(context, R.drawable.ic_synced));
    }

    public Observable<Boolean> syncItems() {
        if (!nativeHelper.isInitialized()) {
            // Returns null, not an empty Observable, while the native keyring is not initialised,
            // so callers must check before subscribing.
            return null;
        }
        // A null response and a response with success false both map to false.
        return vaultSyncHelper.syncVault(vaultUuid).map(response -> response != null && response.success);
    }

    /** Moves the items to the trash (trash true) or back out of it, and uploads them. */
    public Observable<Boolean> uploadItems(List<String> ids, boolean trash) {
        List<VaultItemRequest> requests = new ArrayList<>();
        for (String id : ids) {
            // Ids with no local item are skipped; an empty or all-unknown id list still sends an
            // empty request list.
            VaultItem item = itemRepository.getVaultItem(id);
            if (item != null) {
                // The local row is removed first; the item then gets the new trash flag and a new
                // version before it goes into the request.
                itemRepository.deleteVaultItem(item.getUuid());
                item.setTrash(trash);
                item.newVersion();
                requests.add(new VaultItemRequest(item));
            }
        }
        // Only the response's success flag reaches the caller.
        return new VaultItemSaveInteractor().saveItems(requests, true).map(response -> response.success);
    }

    /** Deletes trashed items for good. */
    public Observable<Boolean> deleteItems(List<String> ids) {
        List<DeleteVaultItemRequest> requests = new ArrayList<>();
        for (String id : ids) {
            VaultItem item = itemRepository.getVaultItem(id);
            if (item != null) {
                // Each request carries the item's own vault uuid, read from the item rather than
                // from this presenter's vaultUuid.
                itemRepository.deleteVaultItem(item.getUuid());
                requests.add(new DeleteVaultItemRequest(item.getUuid(), item.getVaultUuid()));
            }
        }
        return new DeleteVaultItemInteractor().deleteItems(requests);
    }
}
