/*
 * Shows a share prompt whose analytics prefix depends on whether the user is paid and not on
 * trial. Showing records state in prefs and slides the banner up. A tap on the banner opens the
 * share flow, and a tap on the hit box dismisses it. The companion's shouldShowPrompt reads the
 * same prefs, plus vault item counts, to decide whether the prompt should appear.
 */
package com.beltatec.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import com.beltatec.android.R
import com.beltatec.android.R.id as ViewIds
import com.beltatec.android.preferences.AppPreferences
import com.beltatec.android.helper.VaultItemSearcher
import com.beltatec.android.networkObjects.PaymentInfo
import java.util.concurrent.TimeUnit

class BeltaTecShareBanner(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
    BeltaTecBanner(context, attrs, defStyleAttr) {

    @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : this(context, attrs, 0)

    init {
        inflate(context, R.layout.share_banner, this)

        // Only the paid and non-trial case gets the paid prefix, so trial users count as free.
        val payment = PaymentInfo("", prefs.getFullVersionUntil(), prefs.isTrial(), prefs.getPaymentProfileId())

        eventPrefix = if (payment.isPaid() && !payment.isTrial) {
            "tweet_paid_prompt_"
        } else {
            "tweet_free_prompt_"
        }
    }

    override fun show() {
        // The visibility guard keeps repeated show calls from recording, animating or tracking an
        // impression again.
        if (visibility != View.VISIBLE) {
            prefs.markShareBannerShown()
            prefs.markShareBannerShown()

            // Clearing the dismissed flag makes shouldShowPrompt return true right away until the
            // user dismisses the banner.
            prefs.setShareBannerDismissed(false)

            animateIn()

            trackEvent("impression")
        }
    }

    fun openVaultFlow() {
        trackEvent("interaction" + "_" + "open_modal")

        displayHelper.hideKeyboard(this)

        context.startActivity(vaultFlowController.createShareIntent())
    }

    fun dismissPrompt() {
        prefs.markShareBannerShown()
        prefs.markShareBannerShown()

        prefs.setShareBannerDismissed(true)

        hide()
    }

    private fun animateIn() {
        visibility = View.VISIBLE

        startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_up))

        setOnClickListener { openVaultFlow() }

        // The hit box handles its own click, so tapping it dismisses the banner instead of opening
        // the flow.
        findViewById<LinearLayout>(ViewIds.hitBox).setOnClickListener { dismissPrompt() }
    }

    companion object {
        /**
         * Not dismissed gives true. If the user has already shared, the result is false, and so it
         * is when the banner was last shown fewer than 7 whole days ago. toDays truncates, so 6.9
         * days counts as 6.
         */
        fun shouldShowPrompt(prefs: AppPreferences, vaultItemHelper: VaultItemSearcher): Boolean {
            val dismissed = prefs.isShareBannerDismissed()

            if (!dismissed) { return true }

            val now = System.currentTimeMillis()

            if (prefs.isSharedAlready()) { return false }

            val dismissedTime = prefs.getLastTimeShareBannerShown()
            val diff = now - dismissedTime

            if (TimeUnit.MILLISECONDS.toDays(diff) < 7) { return false }

            val payment = PaymentInfo("", prefs.getFullVersionUntil(), prefs.isTrial(), prefs.getPaymentProfileId())
            var interval = false
            var dismissInterval = false

            // Take a free user last shown 15 days ago who signed up 20 days ago. Both flags become
            // true, and with 12 items against 6 from getAllSorted(true, null) the count is 6, so
            // the method returns true.
            if (payment.isPaid() && !payment.isTrial) {
                val onBoarded = prefs.getPremiumDate()
                if (TimeUnit.MILLISECONDS.toDays(now - onBoarded) >= 3) { interval = true }

                val lastAccess = prefs.getLastTimeShareBannerShown()
                if (TimeUnit.MILLISECONDS.toDays(now - lastAccess) >= 30) { dismissInterval = true }
            } else {
                val lastAccess = prefs.getLastTimeShareBannerShown()
                if (TimeUnit.MILLISECONDS.toDays(now - lastAccess) >= 14) { interval = true }

                val onBoarded = prefs.getSignupDate()
                if (TimeUnit.MILLISECONDS.toDays(now - onBoarded) >= 3) { dismissInterval = true }
            }

            return if (interval && dismissInterval) {
                // The count is the size of getItems minus the size of getAllSorted(true, null),
                // and it must be at least 5.
                val itemCount = vaultItemHelper.getItems().size - vaultItemHelper.getAllSorted(true, null).size

                if (itemCount >= 5) { true } else { false }
            } else {
                false
            }
        }
    }
}
