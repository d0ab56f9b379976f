/*
 * Builds the grouped list of rows for the settings screen and owns the adapter that shows them.
 * After injection, init creates a SettingsListAdapter for the activity and hands it one ArrayList,
 * which populateItems then refills. The rows are grouped under security, experience and account
 * headers, and the fingerprint and extra autofill rows appear only when their checks pass. The
 * other methods pass broadcast receiver registration and dialog dismissal to injected helpers.
 */
package com.beltatec.android.presenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import com.beltatec.android.BaseApplication
import com.beltatec.android.R
import com.beltatec.android.adapter.SettingsListAdapter
import com.beltatec.android.dialog.DialogManager
import com.beltatec.android.filling.autofill.AutofillSupport
import com.beltatec.android.helper.AutofillDialogHelper
import com.beltatec.android.helper.BroadcastHelper
import com.beltatec.android.security.KeyStoreCrypto
import com.beltatec.android.settings.AboutSetting
import com.beltatec.android.settings.AddDeviceSettingsItem
import com.beltatec.android.settings.AutofillSetting
import com.beltatec.android.settings.AutofillSettingsItem
import com.beltatec.android.settings.BackupKitSettingsItem
import com.beltatec.android.settings.ChangeEmailSettingsItem
import com.beltatec.android.settings.ChangeMasterPasswordSettingsItem
import com.beltatec.android.settings.ExportSettingsItem
import com.beltatec.android.settings.FingerprintSettingsItem
import com.beltatec.android.settings.LogOutSettingsItem
import com.beltatec.android.settings.LogoutItem
import com.beltatec.android.settings.PinCodeSettingsItem
import com.beltatec.android.settings.PrivacyPolicySettingsItem
import com.beltatec.android.settings.SettingsItem
import com.beltatec.android.settings.TextSetting
import com.beltatec.android.settings.ThemeSettingsItem
import com.beltatec.android.settings.TimeoutSettingsItem
import com.beltatec.android.views.SettingsActivity
import javax.inject.Inject

/**
 * The activity is used both to build the adapter and as the argument to AboutSetting.
 */
class SettingsPresenter(private val instance: SettingsActivity) {

    //region Dagger
    @Inject
    lateinit var context: Context

    @Inject
    lateinit var autofillHelper: AutofillSupport

    @Inject
    lateinit var autofillDialogHelper: AutofillDialogHelper

    @Inject
    lateinit var broadcastHelper: BroadcastHelper

    @Inject
    lateinit var dialogManager: DialogManager

    @Inject
    lateinit var securityHelper: KeyStoreCrypto
    //endregion

    val adapter: SettingsListAdapter
    /**
     * This list is filled and cleared in place and never replaced, so the adapter keeps the list
     * object it was given in init.
     */
    private val items: ArrayList<SettingsItem>

    init {
        // Injection must come before populateItems, which reads context, securityHelper and
        // autofillHelper.
        BaseApplication.getComponent().inject(this)
        adapter = SettingsListAdapter(instance)
        items = ArrayList()
        // The list is still empty here, and rows appear only after populateItems runs.
        adapter.setItems(items)
    }

    fun populateItems() {
        // Clearing first lets populateItems run again, for example after a setting changes,
        // without adding every row twice.
        items.clear()

        items.add(TextSetting(context, R.string.security))

        // The fingerprint row is added only when KeyStoreCrypto reports fingerprint hardware, so
        // the row count can differ between devices.
        if (securityHelper.isFingerprintHardwareAvailable()) {
            items.add(FingerprintSettingsItem())
        }

        items.add(PinCodeSettingsItem())
        items.add(TimeoutSettingsItem())

        items.add(TextSetting(context, R.string.experience))

        // The autofill row is always shown and receives the same flag that decides, just below,
        // whether the extra AutofillSetting row is added.
        items.add(AutofillSettingsItem(autofillHelper.isEnabledByDefault))

        if (autofillHelper.isEnabledByDefault) {
            items.add(AutofillSetting())
        }

        items.add(ThemeSettingsItem())

        items.add(TextSetting(context, R.string.account))
        items.add(AddDeviceSettingsItem())
        items.add(LogOutSettingsItem())
        items.add(ChangeEmailSettingsItem())
        items.add(ChangeMasterPasswordSettingsItem())
        items.add(BackupKitSettingsItem())
        items.add(ExportSettingsItem())
        items.add(PrivacyPolicySettingsItem())
        items.add(LogoutItem())
        items.add(AboutSetting(instance))

        // The adapter is notified once, after the whole list has been rebuilt.
        adapter.notifyDataSetChanged()
    }

    fun showAutofillDialog() {
        autofillDialogHelper.dismissDialog()
    }

    /**
     * Registration goes through BroadcastHelper, so each receiver must later be removed with
     * unregisterReceiver on the same helper.
     */
    fun registerReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        broadcastHelper.registerReceiver(receiver, filter)
    }

    fun unregisterReceiver(receiver: BroadcastReceiver) {
        broadcastHelper.unregisterReceiver(receiver)
    }

    fun showCurrentDialog() {
        dialogManager.dismiss(javaClass.name)
    }
}
