package com.beltatec.android.model2

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltatec.android.R

/**
 * ViewHolder for any item in the RecyclerView that wants to display a section header.
 *
 * The given [view] is added to the [R.id.item_view] container of an inflated item layout,
 * which also holds the header views.
 *
 * @param view is the [View] that has no parent ViewGroup. Use [root] as a parent that is a [ViewGroup].
 * @param root is the [ViewGroup] used as parent when inflating the item container.
 */
open class SectionHeaderViewHolder(
     view: View,
     root: ViewGroup
) : RecyclerView.ViewHolder(
    createItemContainer(
        view = view,
        root = root
    )
) {

    /** The view placed inside the item container */
    val content: View = view

    /** Contains header title when [SectionHeaderViewHolder.isHeaderVisible] */
    val header: View = itemView.findViewById(R.id.header_view)

    private val headerName: TextView = itemView.findViewById(R.id.header_view_name)

    init {
        itemView.findViewById<ViewGroup>(R.id.item_view).addView(content)
    }

    /** Whether or not the header layout is visible */
    fun isHeaderVisible(): Boolean = header.visibility == View.VISIBLE

    /** Current header name */
    fun getHeaderName(): CharSequence = headerName.text

    /** Strictly set the header name */
    fun setHeaderName(sectionName: String) {
        headerName.text = sectionName
    }

    /** @param visible when false [header] is [View.GONE] */
    fun setHeaderVisible(visible: Boolean) {
        header.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
