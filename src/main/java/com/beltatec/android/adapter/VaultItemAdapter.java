/*
 * Feeds vault items into a sectioned recycler list and handles two interactions on the rows:
 * multi-select and swipe-to-trash with undo. Rows are bound from the items list, and section names
 * come from each name's first letter or from one recently-updated label, depending on sortOrder. A
 * swipe marks one item as pending through setPendingItem; its row then shows a confirmation
 * background until the user taps OK or undo, and finalizePendingChange deletes the item locally
 * and then trashes or deletes it remotely. Selection state lives in static fields, so every
 * adapter instance shares it and it outlives rebinds.
 */
package com.beltatec.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.helper.StringUtils;
import com.beltatec.android.helper.ThemeHelper;
import com.beltatec.android.interactors.DeleteVaultItemInteractor;
import com.beltatec.android.interactors.VaultItemSaveInteractor;
import com.beltatec.android.networkObjects.DeleteVaultItemRequest;
import com.beltatec.android.networkObjects.VaultItemRequest;
import com.beltatec.android.vaultItem.VaultItem;
import com.beltatec.android.sorting.SortOrder.SortKind;
import com.beltatec.android.model2.SectionHeaderViewHolder;
import com.beltatec.android.views.BeltatecItemListViewRow;
import com.beltatec.android.views.BeltatecRecyclerView;
import com.beltatec.android.views.SwipeCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import rx.schedulers.Schedulers;

public class VaultItemAdapter extends SectionHeaderAdapter {

    /**
     * These are filled by the inject call in the constructor; context and theme are read by every
     * view holder, so no holder may be created before injection.
     */
    Context context;
    com.beltatec.android.helper.PlaceholderColorHelper helper;
    ThemeHelper theme;
    com.beltatec.android.preferences.AppPreferences preferences;
    com.beltatec.android.preferences.AppPreferences sortPrefs;
    com.beltatec.android.helper.AppSearchHelper settings;
    com.beltatec.android.database.VaultItemDatabaseHelper database;

    private List<VaultItem> items;
    private SortKind sortOrder;
    private com.beltatec.android.preferences.VaultActionListener listener;
    private SwipeCallback.SwipeListener swipeListener;
    /**
     * Uuid of the swiped item waiting for OK or undo, or null when nothing is pending; a single
     * field, so only one item can be pending.
     */
    private String pendingItemId;
    /**
     * The last non-zero swipe direction; undo multiplies it by the row width to start the
     * slide-back on the side the row left from.
     */
    private int pendingSwipeDirection;
    /**
     * Static, so selection mode, the lock and the counters are shared by all adapter instances.
     */
    private static boolean selectionMode;
    private static boolean selectionLocked;
    /**
     * Counts of selected rows whose holder was bound with selected true or false respectively;
     * updateSelectionState reads both.
     */
    private static int revealedSelectionCount;
    private static int plainSelectionCount;
    /**
     * Uuids of the selected items; getSelectedIds returns this same set, so callers see the live
     * state and can change it.
     */
    private static HashSet<String> selectedIds = new HashSet<>();

    @Override
    public SectionHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Row holder that keeps the bound item's uuid and reveal flag, routes row taps to opening or
     * toggling selection, and handles the OK and undo buttons shown after a swipe.
     */
    public class VaultItemViewHolder extends SectionHeaderViewHolder implements
            View.OnClickListener, View.OnLongClickListener {
        public BeltatecItemListViewRow rowView;
        public FrameLayout backgroundLayout;
        public View trashIcon;
        public View itemView;
        public View okButton;
        public View undoButton;
        private com.beltatec.android.preferences.VaultActionListener listener;
        private String itemId;
        /**
         * Set from item.isSyncable() at bind time; it chooses the row's reveal state and which
         * selection counter select and deselect change.
         */
        private Boolean selected;

        public VaultItemViewHolder(View v, ViewGroup parent, com.beltatec.android.preferences.VaultActionListener listener) {
            super(v, parent);
            this.listener = listener;
            this.itemView = v;
            this.rowView = itemView.findViewById(R.id.item_listview_row);
            this.backgroundLayout = itemView.findViewById(R.id.item_row_background);
            this.trashIcon = itemView.findViewById(R.id.trash_icon);
            this.okButton = backgroundLayout.findViewById(R.id.ok_button);
            this.undoButton = backgroundLayout.findViewById(R.id.undo_button);
            TextView swipeConfirmedMsg = backgroundLayout.findViewById(R.id.swipe_confirmed_message);
            // Default text only; onBindViewHolder replaces it for each item, depending on whether
            // that item is already in the trash.
            swipeConfirmedMsg.setText(context.getString(R.string.item_trashed));

            rowView.setLongClickable(true);
            rowView.setOnLongClickListener(this);
            rowView.setOnClickListener(this);
            this.okButton.setOnClickListener(this);
            this.undoButton.setOnClickListener(this);
            androidx.core.view.ViewCompat.setElevation(rowView, 10);
        }

        public void setItemId(String id) {
            this.itemId = id;
        }

        public String getVaultItemId() {
            return this.itemId;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public Boolean getSelected() {
            return selected;
        }

        /**
         * Clears any swipe state a recycled row may carry: the row is moved back to x 0 and shown,
         * the confirmation background is hidden and the during-swipe background is shown.
         */
        public void resetSwipe() {
            this.rowView.setTranslationX(0);
            this.rowView.setVisibility(View.VISIBLE);
            backgroundLayout.findViewById(R.id.after_swipe_background).setVisibility(View.GONE);
            backgroundLayout.findViewById(R.id.during_swipe_background).setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.item_listview_row:
                    if (!selectionMode) {
                        int pos = getAdapterPosition();
                        // getAdapterPosition returns -1 when the holder has no current position,
                        // for example while it is being removed; the tap is then ignored.
                        if (pos != -1) {
                            listener.openItem(items.get(pos), view.findViewById(R.id.item_icon));
                        }
                    } else {
                        // While selection is locked, taps in selection mode change nothing.
                        if (!selectionLocked) {
                            if (selectedIds.contains(itemId)) {
                                deselect();
                            } else {
                                select();
                            }
                        }
                    }
                    break;
                case R.id.ok_button:
                    listener.onSwipeCompleted();
                    break;
                case R.id.undo_button:
                    listener.onSwipeCancelled();
                    rowView.setVisibility(View.VISIBLE);

                    // Slides the row back from off-screen: with a 1080-pixel row and
                    // pendingSwipeDirection -1, it starts at x -1080 and moves to 0 over 300 ms,
                    // holding the transform before and after.
                    TranslateAnimation translation = new TranslateAnimation(itemView.getWidth() * pendingSwipeDirection, 0, 0f, 0f);
                    translation.setDuration(300);
                    translation.setFillAfter(true);
                    translation.setFillBefore(true);
                    translation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {}

                        @Override
                        public void onAnimationRepeat(Animation animation) {}

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Rebinds the row once the slide ends, so its backgrounds and
                            // visibility match the current pending state.
                            notifyItemChanged(VaultItemViewHolder.this.getAdapterPosition(), true);
                        }
                    });

                    // Stops any running animation so the new one starts from its own start point.
                    rowView.clearAnimation();
                    rowView.startAnimation(translation);
                    break;
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // The listener decides whether a long press counts; only a consumed long press selects
            // the row.
            boolean consumed = listener.onItemLongClick(view, itemId);
            if (consumed) {
                select();
            }
            return consumed;
        }

        /**
         * Removes this row from the selection if it is there: it restores the reveal state and
         * normal colour, reports the new count, leaves batch mode once the set is empty and lowers
         * the counter that matches the row's selected flag. On a row that is not selected it does
         * nothing.
         */
        public void deselect(){
            if(selectedIds.contains(itemId)) {
                selectedIds.remove(itemId);
                applyRevealState(this, selected);
                rowView.setBackgroundColor(ContextCompat.getColor(context, theme.getBackgroundColorRes()));
                listener.onSelectionCountChanged(getSelectedIds().size());
                if (selectedIds.size() == 0) {
                    listener.exitBatchMode();
                }
                if (selected) {
                    revealedSelectionCount--;
                } else {
                    plainSelectionCount--;
                }
                updateSelectionState();
            }
        }

        /**
         * Highlights the row, adds its id, reports the new count and raises revealedSelectionCount
         * or plainSelectionCount according to the selected flag, then recomputes whether the
         * selection action is enabled.
         */
        private void select() {
            int color = ContextCompat.getColor(context, theme.getSelectedColorRes());
            rowView.setBackgroundColor(color);
            selectedIds.add(itemId);
            listener.onSelectionCountChanged(getSelectedIds().size());
            if(selected) {
                revealedSelectionCount++;
            } else {
                plainSelectionCount++;
            }
            updateSelectionState();
        }

        /**
         * The action is enabled only while plainSelectionCount is zero and revealedSelectionCount
         * is not negative; for example, two selected rows bound with selected true and one with
         * false give counts 2 and 1, so the action is disabled.
         */
        void updateSelectionState(){
            boolean allItemsRevealed = true;
            if(revealedSelectionCount<0||plainSelectionCount!=0){
                allItemsRevealed = false;
            }
            listener.setSelectionEnabled(allItemsRevealed);
        }

        /**
         * Colours the row from the shared selection set, so a recycled holder shows the state of
         * the item now bound, not of the one it held before.
         */
        void bindSelectionColor() {
            if (selectedIds.contains(itemId)) {
                int color = ContextCompat.getColor(context, theme.getSelectedColorRes());
                rowView.setBackgroundColor(color);
            } else {
                int color = ContextCompat.getColor(context, theme.getBackgroundColorRes());
                rowView.setBackgroundColor(color);
            }
        }
    }

    public VaultItemAdapter(BeltatecRecyclerView recyclerView) {
        super(recyclerView);
        // Injection must come before the next line, which reads sortPrefs.
        BaseApplication.getComponent().inject(this);
        items = new ArrayList<VaultItem>();
        // Starts from the saved sort order, so section names match the persisted choice.
        sortOrder = sortPrefs.getVaultSortPreference();
    }

    public SectionHeaderViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vault_item_row, parent, false);
        // Each holder keeps the listener it gets here, so setListeners must run before any holder
        // is created.
        return new VaultItemViewHolder(view, parent, listener);
    }

    @Override
    public void onBindViewHolder(SectionHeaderViewHolder rawHolder, int i) {
        // The cast holds because createItemViewHolder builds only this holder type.
        VaultItemViewHolder holder = (VaultItemViewHolder) rawHolder;
        VaultItem item = items.get(i);

        holder.setItemId(item.getUuid());
        holder.setSelected(item.isSyncable());
        holder.bindSelectionColor();

        TextView swipeConfirmedMsg = holder.backgroundLayout.findViewById(R.id.swipe_confirmed_message);
        // Items already in the trash show the deleted message after a swipe; other items show the
        // trashed message.
        swipeConfirmedMsg.setText(context.getString(item.getTrash() ? R.string.item_deleted : R.string.item_trashed));

        // Rows for items with a null or empty name skip bindItem, so their content, reveal state
        // and swipe backgrounds are not refreshed.
        if (!StringUtils.isNullOrEmpty(item.getName())) {
            bindItem(holder, item);
        }

        super.onBindViewHolder(holder, i);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public String getSectionName(int i) {
        String sectionChar = "";
        // Alphabetical order groups items by the upper-cased first character, so "bank" gives "B",
        // and an empty name gives an empty section name. Any other sort order puts every item
        // under the single recently-updated section.
        if(sortOrder == SortKind.ALPHABETICAL) {
            String itemName = items.get(i).getName();
            if (itemName.length() > 0) {
                sectionChar = itemName.substring(0, 1).toUpperCase();
            }
        } else {
            sectionChar = context.getString(R.string.recently_updated);
        }

        return sectionChar;
    }

    public void setListeners(com.beltatec.android.preferences.VaultActionListener listener, SwipeCallback.SwipeListener swipeListener) {
        this.listener = listener;
        this.swipeListener = swipeListener;
    }

    /**
     * Persists the choice, but the list is neither re-sorted nor re-notified here, so section
     * names change only as rows are bound again.
     */
    public void setSortOrder(SortKind order) {
        this.sortOrder = order;
        sortPrefs.setVaultSortPreference(order);
    }

    public void setPendingItem(String itemId, int swipeDirection) {
        // A swipe on a different item while one is pending first commits the old one. A null or
        // empty id just replaces the pending id without committing.
        if (!StringUtils.isNullOrEmpty(itemId) && pendingItemId != null && !itemId.equals(pendingItemId)) {
            finalizePendingChange();
        }
        this.pendingItemId = itemId;
        // A direction of 0 keeps the previous direction for the undo animation.
        if(swipeDirection!=0) {
            this.pendingSwipeDirection =  swipeDirection;
        }
    }

    /**
     * Does nothing when the id is not in the list; otherwise it removes one row and reports it
     * through listUpdateListener before refreshPending.
     */
    public void removeItem(String itemId) {
        int index = indexOfItem(itemId);
        if (index >= 0) {
            items.remove(index);
            listUpdateListener.onRemoved(index, 1);
            refreshPending();
        }
    }

    /**
     * Commits the pending swipe. The local database entry is deleted first, then the row is
     * removed from the list if it is still shown, and then a request on the io scheduler deletes
     * or trashes the item remotely. The pending id is cleared afterwards, also when the database
     * no longer has the item.
     */
    public void finalizePendingChange() {
        if (pendingItemId == null) return;

        VaultItem pendingItem = database.getVaultItem(pendingItemId);
        if (pendingItem != null) {
            database.deleteVaultItem(pendingItem.getUuid());

            if (indexOfItem(pendingItem.getUuid()) >= 0) {
                removeItem(pendingItem.getUuid());
                swipeListener.resetSwipe();
            }
            // Items already in the trash are deleted for good; others are moved to the trash.
            if (pendingItem.getTrash()) {
                DeleteVaultItemRequest request = new DeleteVaultItemRequest(pendingItem.getUuid(), pendingItem.getVaultUuid());

                new DeleteVaultItemInteractor().deleteItem(request)
                        .subscribeOn(Schedulers.io())
                        .subscribe();
            } else {
                pendingItem.setTrash(true);
                pendingItem.newVersion();
                new VaultItemSaveInteractor().saveItem(new VaultItemRequest(pendingItem), true)
                        .subscribeOn(Schedulers.io())
                        .subscribe();
            }
        }

        this.pendingItemId = null;
    }

    /**
     * Linear search by uuid that returns -1 when the id is absent.
     */
    private int indexOfItem(String itemId) {
        for (int i = 0; i < items.size(); ++i) {
            if (itemId.equals(items.get(i).getUuid())) {
                return i;
            }
        }
        return -1;
    }

    private void bindItem(VaultItemViewHolder holder, VaultItem item) {
        holder.rowView.setVaultItem(item);
        applyRevealState(holder, item.isSyncable());

        // The pending item shows its after-swipe background with the row hidden, so a rebind keeps
        // the confirmation visible; any other row is reset, because a recycled holder may still
        // carry a swipe.
        if (item.getUuid().equals(pendingItemId)) {
            holder.backgroundLayout.findViewById(R.id.during_swipe_background).setVisibility(View.GONE);
            holder.backgroundLayout.findViewById(R.id.after_swipe_background).setVisibility(View.VISIBLE);
            holder.rowView.setVisibility(View.GONE);

        } else {
            holder.resetSwipe();
        }
    }

    /**
     * Applies the reveal flag and, for a selected row, the selected colour; it never sets the
     * normal colour, which is why deselect sets it itself.
     */
    private void applyRevealState(VaultItemViewHolder holder, boolean selected) {
        if (holder != null) {
            holder.rowView.setShouldBeRevealed(selected);
            if(selectedIds.contains(holder.getVaultItemId())) {
                int color = ContextCompat.getColor(context, theme.getSelectedColorRes());
                holder.rowView.setBackgroundColor(color);
            }
        }
    }

    public List<VaultItem> getItems() {
        return items;
    }

    /**
     * Replaces the list and redraws everything without animation; the caller's list object is kept
     * as it is, and getItems hands out that same object.
     */
    public void setItems(List<VaultItem> newItems) {
        items = newItems;
        notifyDataSetChanged();
    }

    public void updateItems(List<VaultItem> newItems) {
        // Diffs old against new with move detection, swaps the list in and then dispatches the
        // changes.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new VaultItemDiffCallback(items, newItems), true);
        items = newItems;
        diffResult.dispatchUpdatesTo(listUpdateListener);

        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one; refreshPending runs there 100 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshPending();
            }
        }, 100);
    }

    public HashSet<String> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Turning selection off clears the shared set and re-applies reveal states to the rows on
     * screen; switching either way resets both counters to zero.
     */
    public void setSelectionMode(BeltatecRecyclerView recycler, boolean enabled) {
        if(!enabled){
            selectedIds.clear();
            refreshRevealStates(recycler);
        }
        selectionMode = enabled;

        revealedSelectionCount = 0;
        plainSelectionCount = 0;
    }

    public void setSelectionLocked(boolean locked) {
        selectionLocked = locked;
    }

    /**
     * Updates only positions for which the recycler currently holds a holder; other positions are
     * skipped and pick up their state on the next bind.
     */
    public void refreshRevealStates(BeltatecRecyclerView recycler){
        if(items != null) {
            for (int i = 0; i < items.size(); i++) {
                VaultItem item = items.get(i);
                SectionHeaderViewHolder rawHolder = recycler.getViewHolderAt(i);
                if (rawHolder != null) {
                    VaultItemViewHolder holder = (VaultItemViewHolder) rawHolder;
                    holder.rowView.setVaultItem(item);
                    applyRevealState(holder, item.isSyncable());
                }
            }
        }
    }

    /**
     * Matches items for updateItems: two entries are the same item when their uuids are equal and
     * unchanged when their names are equal, so a change to any other field alone is not reported.
     */
    public class VaultItemDiffCallback extends DiffUtil.Callback {
        List<VaultItem> oldItems;
        List<VaultItem> newItems;

        public VaultItemDiffCallback(List<VaultItem> oldItems, List<VaultItem> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            String oldName = oldItems.get(oldItemPosition).getName();
            String newName = newItems.get(newItemPosition).getName();
            return StringUtils.areEqual(oldName, newName);
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            String oldId = oldItems.get(oldItemPosition).getUuid();
            String newId = newItems.get(newItemPosition).getUuid();
            return StringUtils.areEqual(oldId, newId);
        }

        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // Keeps the default payload, so each changed row gets a full rebind.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }

}
