/*
 * Pairs a check box with its text view.
 */
package com.beltatec.android.model2

import android.widget.CheckBox
import android.widget.TextView

class CheckBoxItem(
        val text: TextView,
        val checkBox: CheckBox
) {

}
