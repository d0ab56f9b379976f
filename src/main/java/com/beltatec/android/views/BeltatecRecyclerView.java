/*
 * A RecyclerView tied to a section-header adapter and a custom vertical linear layout manager. The
 * constructor adds a HeaderDecoration and installs a BeltatecRecyclerViewLayoutManager bound to
 * this view. The two standard holder lookups are overridden to go through typed getters that call
 * super, so the cast to SectionHeaderViewHolder happens in one place.
 */
package com.beltatec.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beltatec.android.adapter.SectionHeaderAdapter;
import com.beltatec.android.model2.SectionHeaderViewHolder;

public class BeltatecRecyclerView extends RecyclerView {

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View child) {
        // getViewHolderForView calls super.getChildViewHolder, not this override, so the two
        // methods do not call each other.
        return getViewHolderForView(child);
    }

    @Override
    public RecyclerView.ViewHolder findViewHolderForAdapterPosition(int position) {
        return getViewHolderAt(position);
    }

    public BeltatecRecyclerView(Context context) {
        this(context, null);
    }

    public BeltatecRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeltatecRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        addItemDecoration(new HeaderDecoration(context));
        // The layout manager holds this view; it is built here, so every instance gets one.
        BeltatecRecyclerViewLayoutManager layoutManager = new BeltatecRecyclerViewLayoutManager(getContext(), this);
        layoutManager.setOrientation(VERTICAL);
        setLayoutManager(layoutManager);
    }

    /** BeltatecRecyclerView is always guaranteed to have a SectionHeaderAdapter. */
    @Override
    public SectionHeaderAdapter getAdapter() {
        // The cast throws ClassCastException if any other adapter type was set.
        return (SectionHeaderAdapter) super.getAdapter();
    }

    /** BeltatecRecyclerView is always guaranteed to have a BeltatecRecyclerViewLayoutManager. */
    @Override
    public BeltatecRecyclerViewLayoutManager getLayoutManager() {
        return (BeltatecRecyclerViewLayoutManager) super.getLayoutManager();
    }

    public SectionHeaderViewHolder getViewHolderAt(int position) {
        // Returns null when no holder is bound at that position, as the RecyclerView lookup does.
        return (SectionHeaderViewHolder) super.findViewHolderForAdapterPosition(position);
    }

    public SectionHeaderViewHolder getViewHolderForView(View view) {
        return (SectionHeaderViewHolder) super.getChildViewHolder(view);
    }

}
