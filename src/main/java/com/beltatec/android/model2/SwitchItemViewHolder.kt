/*
 * Holds a row's container, title and extra text views, plus its switch, the only member that may
 * be null or reassigned.
 */
package com.beltatec.android.model2

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat

class SwitchItemViewHolder(
    val container: ViewGroup,
    val itemTitle: TextView,
    val itemExtraText: TextView,
    var itemSwitch: SwitchCompat?
) {
}
