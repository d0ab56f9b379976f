package com.beltatec.android.model2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.beltatec.android.R

/**
 * Creates the item container for the header and content.
 *
 * @param view supplies the context used to inflate the container.
 */
fun createItemContainer(
     view: View,
     root: ViewGroup
): View = inflateItemContainer(view, root)

private fun inflateItemContainer(
     view: View,
     root: ViewGroup
): View = LayoutInflater
    .from(view.context)
    .inflate(
        R.layout.beltatec_recycler_view_item_containter,
        root,
        false
    )
