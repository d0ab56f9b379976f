/*
 * Holds the text view that shows a header title.
 */
package com.beltatec.android.model2

import android.widget.TextView

class HeaderTitleViewHolder(val headerTitle: TextView) {
}
