/*
 * Builds the Intent that opens LoginActivity in two forms. The no-argument one always excludes the
 * screen from recents and adds no NEW_TASK; the overload always adds NEW_TASK and excludes the
 * screen only when asked.
 */
package com.beltatec.android.inject

import android.content.Context
import android.content.Intent
import com.beltatec.android.BaseApplication
import com.beltatec.android.views.LoginActivity
import javax.inject.Inject

class LoginIntents {
    @Inject lateinit var context: Context

    init {
        BaseApplication.getComponent().inject(this)
    }

    fun createLoginIntent(): Intent {
        val intent = Intent(context, LoginActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        return intent
    }

    fun createLoginIntent(excludeFromRecents: Boolean): Intent {
        val intent = Intent(context, LoginActivity::class.java)
        // NEW_TASK lets startActivity succeed from a non-Activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (excludeFromRecents)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        return intent
    }
}
