/*
 * Base RecyclerView adapter that shows a section header on a row only when that row's section name
 * differs from the row above it. Subclasses supply getSectionName, and each bind recomputes the
 * header for that holder. SectionUpdateListener turns list diff callbacks into adapter
 * notifications and records the holder next to each change as pending. refreshPending later
 * re-evaluates those holders, and when a following row's header no longer fits, it forces that row
 * to rebind with a remove-then-insert notification. Headers can be switched off entirely, which
 * hides them on every holder that gets bound.
 */
package com.beltatec.android.adapter;

import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatec.android.model2.SectionHeaderViewHolder;
import com.beltatec.android.views.BeltatecRecyclerView;

import java.util.HashSet;
import java.util.Set;

public abstract class SectionHeaderAdapter extends RecyclerView.Adapter<SectionHeaderViewHolder> {
    private boolean headersEnabled;
    protected BeltatecRecyclerView recyclerView;
    /**
     * Holders whose headers may be stale after a list change. Because it is a set, a holder marked
     * twice is refreshed once; refreshPending empties it.
     */
    private Set<SectionHeaderViewHolder> pendingItems;
    public SectionUpdateListener listUpdateListener = new SectionUpdateListener();

    public SectionHeaderAdapter(BeltatecRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        pendingItems = new HashSet<>();
        headersEnabled = true;
    }

    public abstract String getSectionName(int position);

    @Override
    public void onBindViewHolder(SectionHeaderViewHolder viewHolder, int position) {
        updateHeader(viewHolder);
    }

    /**
     * Refresh an item in the list of entries
     */
    public void refreshItem(final int position, boolean animated){
        // Removing and then reinserting the same position makes RecyclerView rebind it, so
        // onBindViewHolder recomputes its header.
        recyclerView.getAdapter().notifyItemRemoved(position);
        recyclerView.getAdapter().notifyItemInserted(position);
        if(animated){
            // Posted so the animator runs its pending animations after the remove and insert
            // notifications above have been queued.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.getItemAnimator().runPendingAnimations();
                }
            });
        }
    }

    /**
     * Set header's visibility during runtime, requires refreshing adapter
     */
    public void setHeadersEnabled(boolean headersEnabled){
        if(this.headersEnabled != headersEnabled){
            this.headersEnabled = headersEnabled;
            // Every bound row has to rebind, because each holder's header visibility depends on
            // this flag.
            notifyDataSetChanged();
        }
    }

    /**
     * Get whether this adapter displays the headers
     */
    public boolean isHeadersEnabled() {
        return headersEnabled;
    }

    /**
     * Refresh headers marked as pending
     */
    protected void refreshPending(){
        // Passing true also re-checks the row that follows each pending holder, since that row's
        // header depends on the pending one.
        for(SectionHeaderViewHolder h : pendingItems){
            updateSectionHeaders(h, true);
        }
        pendingItems.clear();
    }

    /**
     * Update viewholder's header
     */
    private void updateHeader(SectionHeaderViewHolder header){
        updateSectionHeaders(header, false);
    }

    /**
     * Update section header's visibility and name
     */
    private void updateSectionHeaders(SectionHeaderViewHolder current, boolean markNext){
        if(current == null) {
            return;
        }

        if(!headersEnabled) {
            current.setHeaderVisible(false);
            return;
        }

        // A negative adapter position means the holder is not tied to an item right now, so there
        // is no section name to look up.
        int position = current.getAdapterPosition();
        if(position < 0){
            return;
        }

        // Current item headers
        final String currentHeader = getSectionName(position);
        current.setHeaderName(currentHeader);
        // A header shows on the first row and wherever the name changes; for example, names A, A,
        // B give visible, hidden, visible for positions 0, 1 and 2.
        boolean currentSectionVisible = position == 0 ||
                !currentHeader.equals(getSectionName(position - 1));
        current.setHeaderVisible(currentSectionVisible);

        // Optionally refresh the next item as well
        if(markNext) {
            final int nextIndex = position + 1;
            // Skips the check when the current row is the last one.
            if(recyclerView.getAdapter().getItemCount() > nextIndex) {
                // Make sure next is in sync with changes in current
                SectionHeaderViewHolder next = recyclerView.getViewHolderAt(nextIndex);

                // The next row is correct only when its header is visible exactly when its name
                // differs from the current one. If its visibility equals "names match", it is out
                // of date and gets rebound; a missing holder is rebound as well.
                if(next == null ||
                        next.isHeaderVisible() == next.getHeaderName().equals(current.getHeaderName())) {
                    // Section header should be removed or appear
                    refreshItem(nextIndex, false);
                }
            }
        }
    }

    /**
     * Mark as pending sync with list
     */
    private void markPending(int position){
        // Positions past the end are ignored; for example, an insert at the tail makes startIndex
        // + count equal to the item count.
        if(position < recyclerView.getAdapter().getItemCount()) {
            SectionHeaderViewHolder item = recyclerView.getViewHolderAt(position);
            pendingItems.add(item);
        }
    }

    /**
     * Listen to changes from the list and apply it to section headers (like if the section name changes)
     */
    public class SectionUpdateListener implements ListUpdateCallback {
        @Override
        public void onInserted(int startIndex, int count) {
            // Single inserts use notifyItemInserted and larger ones the range form; both notify
            // this adapter.
            if (count > 1) {
                SectionHeaderAdapter.this.notifyItemRangeInserted(startIndex, count);
            } else {
                notifyItemInserted(startIndex);
            }
            // The row right after the inserted block may now need a header or lose one.
            markPending(startIndex + count);
        }

        @Override
        public void onRemoved(int startIndex, int count) {
            if (count > 1) {
                notifyItemRangeRemoved(startIndex, count);
            } else {
                notifyItemRemoved(startIndex);
            }
            // After removal, startIndex holds the row that followed the removed block, and its
            // neighbour above has changed.
            markPending(startIndex);
        }

        @Override
        public void onMoved(int fromIndex, int toIndex) {
            SectionHeaderAdapter.this.notifyItemMoved(fromIndex, toIndex);
            // Both the row now at the old index and the row after the destination have a new
            // neighbour above them.
            markPending(fromIndex);
            markPending(toIndex + 1);
        }

        @Override
        public void onChanged(int startIndex, int count, Object o) {
            if (count > 1) {
                SectionHeaderAdapter.this.notifyItemRangeChanged(startIndex, count);
            } else {
                SectionHeaderAdapter.this.notifyItemChanged(startIndex);
            }
            // Only the first changed row is marked; its name may have changed relative to its
            // neighbours.
            markPending(startIndex);
        }
    }
}
