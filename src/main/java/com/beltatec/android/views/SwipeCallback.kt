package com.beltatec.android.views

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.beltatec.android.R
import com.beltatec.android.adapter.VaultItemAdapter
import com.beltatec.android.adapter.VaultItemAdapter.VaultItemViewHolder
import com.beltatec.android.model2.SectionHeaderViewHolder

class SwipeCallback(private val recyclerView: RecyclerView,
                    private val swipeListener: SwipeListener) : ItemTouchHelper.Callback() {
    override fun a(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        var flags = 0
        if (viewHolder is SectionHeaderViewHolder) {
            val baseViewHolder = viewHolder as VaultItemViewHolder
            if (baseViewHolder.selected!! && !swipeListener.isSwipeEnabled()) {
                flags = ItemTouchHelper.Callback.b(ItemTouchHelper.UP, ItemTouchHelper.START or ItemTouchHelper.END)
            }
        }
        return flags
    }

    override fun a(viewHolder: RecyclerView.ViewHolder): Float {
            return 0.35f
    }

    override fun b(defaultValue: Float): Float {
        return 0f
    }

    override fun b(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.b(viewHolder, actionState)
        swipeListener.onSwipeActiveChanged(actionState == ItemTouchHelper.ACTION_STATE_SWIPE)
    }

    override fun b(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                   target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    override fun a(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float,
                   dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        val baseViewHolder = viewHolder as? VaultItemViewHolder ?: return
        baseViewHolder.listViewRow.translationX = dX
        if (dX > 0) {
            baseViewHolder.trashIcon.translationX = 0F
        } else {
            baseViewHolder.trashIcon.translationX = (baseViewHolder.listViewRow.width - baseViewHolder.trashIcon.width).toFloat()
        }
    }

    override fun a(viewHolder: RecyclerView.ViewHolder, swipeDirection: Int) {
        val adapter = recyclerView.adapter as VaultItemAdapter
        val adapterPosition = viewHolder.e()
        val viewHolderCheck = (viewHolder as? VaultItemViewHolder)?.takeIf {
            // The callback can fire more than once for the same swipe; rows that are already hidden are skipped.
            it.listViewRow.visibility == View.VISIBLE
        }
        if (viewHolderCheck != null) {

            val bearDirection = if (setOf(ItemTouchHelper.RIGHT, ItemTouchHelper.START).contains(swipeDirection)) -1 else 1

            // slide out animation
            viewHolderCheck.deselect()
            viewHolderCheck.listRowBackground.findViewById<View>(R.id.during_swipe_background).visibility = View.GONE
            viewHolderCheck.listRowBackground.findViewById<View>(R.id.after_swipe_background).visibility = View.VISIBLE
            viewHolderCheck.listViewRow.visibility = View.GONE
            adapter.setPendingItem(viewHolderCheck.itemId, bearDirection)
            recyclerView.postDelayed ({
                adapter.refreshItem(adapterPosition, true)
            }, 400L)
            return
        }
        adapter.refreshItem(adapterPosition, true)
    }

    interface SwipeListener {
        fun onSwipeActiveChanged(swipeActive: Boolean)

        fun resetSwipe()

        fun isSwipeEnabled(): Boolean
    }
}
