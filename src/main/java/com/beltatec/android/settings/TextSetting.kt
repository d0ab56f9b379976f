/*
 * Hidden settings item whose title is a string resource read once at construction.
 */
package com.beltatec.android.settings

import android.content.Context

open class TextSetting(context: Context, stringID: Int) : SettingsItem() {
    private val label: String = context.getString(stringID)

    override fun getTitle(): String = label

    override fun isHidden(): Boolean = true
}
