/*
 * Swipe-to-dismiss handling for vault item rows. Only the row view follows the finger, with a
 * trash icon pinned to the revealed edge. A completed swipe hides the row, marks the item and
 * direction pending in the adapter, and rebinds it 400 ms later.
 */
package com.beltatec.android.views

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.beltatec.android.R
import com.beltatec.android.adapter.VaultItemAdapter
import com.beltatec.android.adapter.VaultItemAdapter.VaultItemViewHolder

class SwipeCallback(private val recyclerView: RecyclerView,
                    private val swipeListener: SwipeListener) : ItemTouchHelper.Callback() {
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        var flags = 0
        if (viewHolder is VaultItemViewHolder) {
            val baseViewHolder = viewHolder as VaultItemViewHolder
            // Flags are non-zero only for a selected VaultItemViewHolder while isSwipeEnabled()
            // returns false; a null selected throws. Up is given as a drag direction, but onMove
            // refuses every move.
            if (baseViewHolder.selected!! && !swipeListener.isSwipeEnabled()) {
                flags = ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP, ItemTouchHelper.START or ItemTouchHelper.END)
            }
        }
        return flags
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
            // A row must travel 35% of its width before release counts as a swipe.
            return 0.35f
    }

    override fun getSwipeEscapeVelocity(defaultValue: Float): Float {
        // Zero removes the minimum fling speed needed to count a fling as a swipe.
        return 0f
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        swipeListener.onSwipeActiveChanged(actionState == ItemTouchHelper.ACTION_STATE_SWIPE)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                   target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float,
                   dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        // super is not called, so only rowView moves while the background stays put.
        val baseViewHolder = viewHolder as? VaultItemViewHolder ?: return
        baseViewHolder.rowView.translationX = dX
        if (dX > 0) {
            baseViewHolder.trashIcon.translationX = 0F
        } else {
            // Pinned to the right edge, e.g. a 1000px row with an 80px icon gives 920; dX of 0
            // also lands here.
            baseViewHolder.trashIcon.translationX = (baseViewHolder.rowView.width - baseViewHolder.trashIcon.width).toFloat()
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, swipeDirection: Int) {
        val adapter = recyclerView.adapter as VaultItemAdapter
        val adapterPosition = viewHolder.adapterPosition
        val viewHolderCheck = (viewHolder as? VaultItemViewHolder)?.takeIf {
            // The callback can fire more than once for the same swipe; rows that are already hidden are skipped.
            it.rowView.visibility == View.VISIBLE
        }
        if (viewHolderCheck != null) {

            // RIGHT or START gives -1, LEFT or END gives 1.
            val bearDirection = if (setOf(ItemTouchHelper.RIGHT, ItemTouchHelper.START).contains(swipeDirection)) -1 else 1

            // slide out animation
            viewHolderCheck.deselect()
            viewHolderCheck.backgroundLayout.findViewById<View>(R.id.during_swipe_background).visibility = View.GONE
            viewHolderCheck.backgroundLayout.findViewById<View>(R.id.after_swipe_background).visibility = View.VISIBLE
            viewHolderCheck.rowView.visibility = View.GONE
            adapter.setPendingItem(viewHolderCheck.vaultItemId, bearDirection)
            // After 400 ms the row is rebound from the adapter's pending state.
            recyclerView.postDelayed ({
                adapter.notifyItemChanged(adapterPosition)
            }, 400L)
            return
        }
        // A skipped or foreign holder is rebound at once, snapping it back.
        adapter.notifyItemChanged(adapterPosition)
    }

    interface SwipeListener {
        fun onSwipeActiveChanged(swipeActive: Boolean)

        fun resetSwipe()

        fun isSwipeEnabled(): Boolean
    }
}
