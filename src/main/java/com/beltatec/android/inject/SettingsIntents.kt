/*
 * Builds the Intents for the settings screens and a logout signal. Each screen Intent names its
 * activity class with the injected Context and adds NEW_TASK, so it can be started outside an
 * Activity's task. Only the filling setup Intent carries an extra. The logout Intent differs from
 * the rest: it carries just an action string and names no activity. MainIntents delegates its
 * settings screen Intent to this class.
 */
package com.beltatec.android.inject

import android.content.Context
import android.content.Intent
import com.beltatec.android.BaseApplication
import com.beltatec.android.views.AddNewDeviceActivity
import com.beltatec.android.views.BackupKitActivity
import com.beltatec.android.views.ChangeEmailActivity
import com.beltatec.android.views.ChangePasswordActivity
import com.beltatec.android.views.ExportActivity
import com.beltatec.android.views.FillingSetupActivity
import com.beltatec.android.views.FingerprintActivity
import com.beltatec.android.views.PinCodeActivity
import com.beltatec.android.views.PurchaseActivity
import com.beltatec.android.views.SettingsActivity
import javax.inject.Inject

class SettingsIntents {
    /**
     * Set by the component in init; every screen Intent here uses it as the package context that
     * resolves the activity class.
     */
    @Inject lateinit var context: Context

    init {
        BaseApplication.getComponent().inject(this)
    }

    fun createPurchaseIntent(): Intent {
        val intent = Intent(context, PurchaseActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    fun createSettingsIntent(): Intent {
        val intent = Intent(context, SettingsActivity::class.java)
        // MainIntents.createSettingsIntent returns this same Intent, since it delegates here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    fun createChangeEmailIntent(): Intent {
        val intent = Intent(context, ChangeEmailActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    fun createChangePasswordIntent(): Intent {
        val intent = Intent(context, ChangePasswordActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    fun createBackupKitIntent(): Intent {
        val intent = Intent(context, BackupKitActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    fun createExportIntent(): Intent {
        val intent = Intent(context, ExportActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    fun createFingerprintIntent(): Intent {
        val intent = Intent(context, FingerprintActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    fun createPinCodeIntent(): Intent {
        val intent = Intent(context, PinCodeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    fun createLogoutIntent(): Intent {
        // Action-only Intent with no component, unlike the rest of this class; only a receiver or
        // filter matching the logout action picks it up.
        return Intent("logout")
    }

    /**
     * Unlike MainIntents.createAddNewDeviceIntent, this sets no from_onboarding or
     * omit_from_init_checks extras and always adds NEW_TASK.
     */
    fun createAddNewDeviceIntent(): Intent {
        val intent = Intent(context, AddNewDeviceActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    fun createFillingSetupIntent(autofillForWebsites: Boolean): Intent {
        val intent = Intent(context, FillingSetupActivity::class.java)
        // Passes the caller's flag through unchanged; the key is case-sensitive, so readers must
        // use the same upper-case string.
        intent.putExtra("AUTOFILL_FOR_WEBSITES", autofillForWebsites)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }
}
