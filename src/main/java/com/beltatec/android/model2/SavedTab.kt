/*
 * Records a tab's id, URL and desktop-mode flag as read-only values.
 */
package com.beltatec.android.model2

class SavedTab(
        val uuid: String,
        val url: String,
        val isInDesktopMode: Boolean
) {

}
