package com.beltatec.android.views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltatec.android.model2.SectionHeaderViewHolder;
import com.beltatec.android.vaultItem.VaultItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** BeltatecRecyclerViewLayoutManager is a LinearLayoutManager that supports smooth scrollbars for a pinned headers. */
public class BeltatecRecyclerViewLayoutManager extends LinearLayoutManager {

    private final String headerCountKey = "totalHeaderCount";

    private Map<String, Integer> headerIndexMap; // Map of each section's first index.

    private BeltatecRecyclerView recyclerView;
    private int itemHeight = 0, headerHeight = 0;

    /** Creates a layout manager and prevent scrolling of content when the user interacts with the header. */
    public BeltatecRecyclerViewLayoutManager(Context context, BeltatecRecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
        headerIndexMap = new HashMap<String, Integer>();
        headerIndexMap.put(headerCountKey, 0);

        this.recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
                return e.getY() <= (((BeltatecRecyclerView) recyclerView).getAdapter().isHeadersEnabled() ? headerHeight : 0);
            }
        });
    }

    /** Returns the recycler view's scroll Y offset. */
    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (itemHeight == 0) return 0;

        // Get the first visible child's adapter position:
        View view = recyclerView.getChildAt(0);
        if (view == null) return 0;
        SectionHeaderViewHolder viewHolder = recyclerView.getViewHolderForView(view);
        int position = viewHolder.getAdapterPosition();

        if (position >= 0 && position < recyclerView.getAdapter().getItemCount()) {
            String title = recyclerView.getAdapter().getSectionName(position);
            return position * itemHeight + (headerIndexMap.get(title)) * headerHeight -
                    view.getTop() - (viewHolder.isHeaderVisible() ? headerHeight : 0);
        }

        return 0;
    }

    /** Returns the scroll range covering all items and all headers. */
    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return recyclerView.getAdapter().getItemCount() * itemHeight
                + headerIndexMap.get(headerCountKey) * headerHeight;
    }

    public void updateHeaderIndices(List<VaultItem> items) {
        headerIndexMap.clear();
        int headerIndex = 0; // Number of sections seen so far.
        String lastTitle = "empty";
        for (int index = 0; index < items.size(); index++) {
            String title = recyclerView.getAdapter().getSectionName(index);
            if (!title.equals(lastTitle)) {
                headerIndexMap.put(title, headerIndex);

                // We must inspect the height of the active views in order to figure out the height of the items:
                if (headerHeight == 0) {
                    SectionHeaderViewHolder viewHolder = recyclerView.getViewHolderAt(index);
                    if (viewHolder != null) {
                        itemHeight = viewHolder.getContent().getHeight();
                        headerHeight = viewHolder.getHeader().getHeight();
                    }
                }

                headerIndex++;
                lastTitle = title;
            }
        }
        headerIndexMap.put(headerCountKey, Math.max(0, headerIndex - 1));
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

}
