/*
 * Builds Intents for the browser screens. One opens the tab list; the others open BrowserActivity,
 * where the tab_uuid extra selects the tab to show, either a given tab identifier or the new_tab
 * marker.
 */
package com.beltatec.android.inject

import android.content.Context
import android.content.Intent
import com.beltatec.android.BaseApplication
import com.beltatec.android.views.BrowserActivity
import com.beltatec.android.views.BrowserTabsActivity
import javax.inject.Inject

class BrowserIntents {
    @Inject lateinit var context: Context

    init {
        BaseApplication.getComponent().inject(this)
    }

    fun createTabsIntent(): Intent {
        return Intent(context, BrowserTabsActivity::class.java)
    }

    fun createNewTabIntent(): Intent {
        val intent = Intent(context, BrowserActivity::class.java)
        // Assigning flags replaces any existing flags instead of adding to them; NEW_TASK lets the
        // activity start from a non-Activity Context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("tab_uuid", "new_tab")
        return intent
    }

    fun createTabIntent(tabUuid: String): Intent {
        val intent = Intent(context, BrowserActivity::class.java)
        intent.putExtra("tab_uuid", tabUuid)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }
}
