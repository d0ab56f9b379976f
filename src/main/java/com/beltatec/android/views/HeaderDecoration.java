/*
 * Draws a sticky section header over the top of a RecyclerView. The header view is inflated once
 * with no parent, then measured and laid out again on every draw pass. Its text comes from the
 * first visible child's view holder. When the second visible child shows its own header, the
 * sticky header is shifted up so the next section pushes it off. Every child's view holder must be
 * a SectionHeaderViewHolder, and the parent must be the app's recycler view subclass with headers
 * enabled on its adapter.
 */
package com.beltatec.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltatec.android.R;
import com.beltatec.android.model2.SectionHeaderViewHolder;

public class HeaderDecoration extends RecyclerView.ItemDecoration {

    private View headerView;
    private TextView headerNameView;

    public HeaderDecoration(Context context) {

        // Inflated without attaching, so the header is never part of the window and appears only
        // through the manual draw below.
        View beltatecRecyclerViewItemContainer = LayoutInflater.from(context).inflate(R.layout.beltatec_recycler_view_item_containter, null, false);

        headerView = beltatecRecyclerViewItemContainer.findViewById(R.id.header_view);
        headerNameView = beltatecRecyclerViewItemContainer.findViewById(R.id.header_view_name);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);


        // Measured before its height is read below. Doing this each frame keeps its width in step
        // with the parent.
        layoutHeader(parent, headerView);

        View topChild = parent.getChildAt(0);
        if(topChild != null) {

            SectionHeaderViewHolder topViewHolder = (SectionHeaderViewHolder) parent.getChildViewHolder(topChild);

            if(topViewHolder != null) {
                headerNameView.setText(topViewHolder.getHeaderName());
            }

        }

        // Example: a 40 px header and a second child whose top is at 25 px give an offset of -15,
        // so the header is drawn 15 px higher. With the top at 60 px the offset stays 0.
        View child = parent.getChildAt(1);
        int headerOffset = 0;
        if(child != null) {
            SectionHeaderViewHolder childViewHolder = (SectionHeaderViewHolder) parent.getChildViewHolder(child);

            if(childViewHolder != null) {
                if(childViewHolder.isHeaderVisible()) {
                    // Push the sticky header up as the next section's header reaches it
                    int top = childViewHolder.itemView.getTop();
                    int headerTop = top - headerView.getHeight();
                    headerOffset = Math.min(0, headerTop);
                }
            }
        }

        // Nothing is drawn for an empty list or when the adapter has headers turned off. Save and
        // restore keep the translation from affecting later drawing.
        if(headerNameView.getText() != null && parent.getChildCount() > 0 && ((BeltatecRecyclerView) parent).getAdapter().isHeadersEnabled()) {
            c.save();
            c.translate(0, headerOffset);
            headerView.draw(c);

            c.restore();
        }
    }

    private void layoutHeader(ViewGroup parent, View header) {

        // Width is fixed to the parent's width and height is left unconstrained, so the header
        // takes the height of its content.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);

        header.measure(childWidth, childHeight);

        // Always placed at 0,0. The vertical shift comes only from the canvas translation in
        // onDrawOver.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

    }
}
