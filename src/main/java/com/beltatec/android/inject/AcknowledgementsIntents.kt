/*
 * Builds the Intent that opens BrowserAcknowledgementsActivity. It uses an application Context
 * that the component injects when the object is constructed, so callers pass no context of their
 * own.
 */
package com.beltatec.android.inject

import android.content.Context
import android.content.Intent
import com.beltatec.android.BaseApplication
import com.beltatec.android.views.BrowserAcknowledgementsActivity
import javax.inject.Inject

class AcknowledgementsIntents {
    @Inject lateinit var context: Context

    init {
        BaseApplication.getComponent().inject(this)
    }

    fun createAcknowledgementsIntent(): Intent {
        return Intent(context, BrowserAcknowledgementsActivity::class.java)
    }
}
