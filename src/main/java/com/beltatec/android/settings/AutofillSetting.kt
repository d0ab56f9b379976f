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

    override val title: String
        get() = context.getString(R.string.enable_autofill_apps)

    override val isToggle: Boolean
        get() = true

    override fun onCheckedChange(checked: Boolean) {
        if (!checked) {
            autofillHelper.disableAutofill()
        } else {
            context.startActivity(settingsFlowController.createFillingSetupIntent(false))
        }
    }

    override val isChecked: Boolean
        get() = autofillHelper.isSupported

    init {
        BaseApplication.getComponent().inject(this)
    }
}
