/*
 * Holds an optional icon drawable and a flag for whether it has an outline.
 */
package com.beltatec.android.model2

import android.graphics.drawable.Drawable

class IconEntry(
        val icon: Drawable?,
        val hasOutline: Boolean
) {
}
