/*
 * Toggle row for autofill. Its checked state reflects whether AutofillSupport reports support;
 * unchecking disables autofill, and checking launches the filling setup flow.
 */
package com.beltatec.android.settings

import android.content.Context
import com.beltatec.android.BaseApplication
import com.beltatec.android.R
import com.beltatec.android.filling.autofill.AutofillSupport
import com.beltatec.android.inject.SettingsIntents
import javax.inject.Inject

class AutofillSetting : SettingsItem() {

    @Inject
    lateinit var context: Context
    @Inject
    lateinit var autofillHelper: AutofillSupport
    @Inject
    lateinit var settingsFlowController: SettingsIntents

    override fun getTitle(): String = context.getString(R.string.enable_autofill_apps)

    override fun isToggle(): Boolean = true

    override fun onCheckedChange(checked: Boolean) {
        if (!checked) {
            autofillHelper.disableAutofill()
        } else {
            // Checking does not turn autofill on here; it starts the setup activity, created with
            // false, and leaves the result to that flow.
            context.startActivity(settingsFlowController.createFillingSetupIntent(false))
        }
    }

    /**
     * Reads live state on every call, so the toggle shows the outcome of setup rather than the
     * last tap.
     */
    override fun isChecked(): Boolean = autofillHelper.isSupported()

    /**
     * Runs injection so that the lateinit fields are set before getTitle or the toggle handlers
     * use them.
     */
    init {
        BaseApplication.getComponent().inject(this)
    }
}
