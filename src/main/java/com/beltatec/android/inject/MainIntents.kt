/*
 * Builds Intents for the main screens, plus action-only Intents that signal sync, achievements,
 * discount and payment changes. Screen Intents name an activity class and usually add NEW_TASK.
 * Signal Intents carry just an action string and optional extras, so only code filtering on that
 * action sees them. Settings is delegated to SettingsIntents, and the payment signal reads
 * AppPreferences for the prior state.
 */
package com.beltatec.android.inject

import android.content.Context
import android.content.Intent
import com.beltatec.android.BaseApplication
import com.beltatec.android.networkObjects.PaymentInfo
import com.beltatec.android.preferences.AppPreferences
import com.beltatec.android.views.AchievementsActivity
import com.beltatec.android.views.AddNewDeviceActivity
import com.beltatec.android.views.ShareActivity
import com.beltatec.android.views.VaultActivity
import javax.inject.Inject
import org.parceler.Parcels

class MainIntents {
    @Inject lateinit var context: Context
    @Inject lateinit var browserIntents: BrowserIntents
    @Inject lateinit var settingsFlowController: SettingsIntents
    @Inject lateinit var prefs: AppPreferences

    init {
        BaseApplication.getComponent().inject(this)
    }

    fun createAchievementsIntent(): Intent {
        val intent = Intent(context, AchievementsActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    /**
     * Action-only Intent: no component is set, so only code that filters on this exact action
     * string picks it up.
     */
    fun createDiscountThresholdUpdateIntent(): Intent =
            Intent("achievements_discount_threshold_update")

    fun createAchievementsSyncCompleteIntent(): Intent = Intent("achievements_sync_complete")

    fun createDiscountTextUpdatedIntent(): Intent = Intent("DISCOUNT_TEXT_UPDATED")

    /**
     * Returns the same Intent as SettingsIntents.createSettingsIntent, so both entry points stay
     * in step.
     */
    fun createSettingsIntent(): Intent = settingsFlowController.createSettingsIntent()

    fun createShareIntent(): Intent {
        val intent = Intent(context, ShareActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    fun createSyncStartIntent(): Intent = Intent("sync_start")

    fun createSyncUpdateIntent(): Intent = Intent("sync_update")

    /**
     * Defaults reload to false, so the sync_complete_reload extra is false.
     */
    fun createSyncCompleteIntent(): Intent = createSyncCompleteIntent(false)

    fun createVaultIntent(vaultUuid: String): Intent {
        val intent = Intent(context, VaultActivity::class.java)
        intent.putExtra("vault_uuid", vaultUuid)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    fun createAddNewDeviceIntent(fromOnboarding: Boolean): Intent {
        val intent = Intent(context, AddNewDeviceActivity::class.java)
        intent.putExtra("from_onboarding", fromOnboarding)
        // Both extras take the same value, so an onboarding launch also sets omit_from_init_checks
        // to true.
        intent.putExtra("omit_from_init_checks", fromOnboarding)
        // From onboarding no flags are added; for any other call NEW_TASK is added so the screen
        // can start outside an Activity.
        if (!fromOnboarding)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    fun createSyncCompleteIntent(reload: Boolean): Intent {
        val intent = Intent("sync_complete")
        intent.putExtra("sync_complete_reload", reload)
        return intent
    }

    fun createPaymentInfoChangeIntent(paymentInfo: PaymentInfo): Intent {
        val intent = Intent("payment_info_change")
        // The previous payment state is rebuilt from the values stored in preferences
        val info = PaymentInfo("", prefs.getFullVersionUntil(), prefs.isTrial(), prefs.getPaymentProfileId())
        // Parcels.wrap turns each PaymentInfo into a Parcelable, so both the old and the new state
        // travel as extras; receivers read them back with Parcels.unwrap.
        intent.putExtra("previous_payment_info", Parcels.wrap(info))
        intent.putExtra("payment_info_change_value", Parcels.wrap(paymentInfo))
        return intent
    }
}
