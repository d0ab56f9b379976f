/*
 * Settings row whose title shows the version. Activating it inflates the feedback layout and shows
 * it in a popup over the activity's content view.
 */
package com.beltatec.android.settings

import android.content.Context
import android.view.LayoutInflater
import com.beltatec.android.BaseApplication
import com.beltatec.android.R
import com.beltatec.android.dialog.FeedbackPopupWindow
import com.beltatec.android.views.SettingsActivity
import javax.inject.Inject

class AboutSetting(private val settingsActivity: SettingsActivity) : SettingsItem() {
    /**
     * The version is fixed in code, so getTitle always returns "Version 1.4.6".
     */
    private val version = "1.4.6"

    @Inject
    lateinit var context: Context


    /**
     * Sets context before onAction can use it to inflate the layout.
     */
    init {
        BaseApplication.getComponent().inject(this)
    }

    override fun getTitle(): String = "Version $version"

    override fun onAction() {
        val displayView = LayoutInflater.from(context)
                .inflate(R.layout.report_feedback_popup, null)
        // The popup is anchored to the activity's root content view, so it appears over the whole
        // settings screen.
        FeedbackPopupWindow(displayView).show(settingsActivity.findViewById(android.R.id.content))
    }
}
