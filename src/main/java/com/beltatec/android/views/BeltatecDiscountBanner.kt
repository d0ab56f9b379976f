/*
 * Shows a banner that tracks how many achievements the user has completed toward a discount
 * threshold, and sends taps either to purchase or to the achievements screen. refreshAchievements
 * reads the threshold and completed count, caps the count, and calls the subclass's updateDisplay.
 * It then sets up the progress bar, filling it after a short delay. show and openTarget both read
 * those two counters, so their results depend on whether a refresh has already run. shouldShow
 * decides from preferences alone whether the banner applies.
 */
package com.beltatec.android.views

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import com.beltatec.android.BaseApplication
import com.beltatec.android.CompletedAchievementsProgressBar
import com.beltatec.android.database.AchievementRepository
import com.beltatec.android.inject.SettingsIntents
import com.beltatec.android.networkObjects.PaymentInfo
import com.beltatec.android.preferences.AppPreferences
import com.beltatec.android.R.id as ViewIds
import java.util.HashMap
import javax.inject.Inject
import kotlin.jvm.JvmStatic
import kotlin.math.min

abstract class BeltatecDiscountBanner(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        BeltaTecBanner(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    init {
        // Injection runs during construction, so the lateinit repositories are set before any
        // method below can read them.
        BaseApplication.getComponent().inject(this)
    }

    @Inject internal lateinit var achievementsTableHelper: AchievementRepository
    @Inject internal lateinit var settingsFlowController: SettingsIntents

    /**
     * Both stay -1 until refreshAchievements runs, and -1 == -1 counts as completed in show and
     * openTarget.
     */
    protected var requiredAchievements = -1
    protected var completedAchievements = -1

    abstract fun updateDisplay()

    override fun show() {
        // use a separate event prefix once the user has completed all required achievements
        if (!eventPrefix.contains("completed_") && completedAchievements == requiredAchievements) {
            eventPrefix += "completed_"
        }

        trackEvent("impression")
    }

    open fun openTarget() {
        trackEvent("interaction")

        context.startActivity(when {
            // After a refresh the count is capped at the threshold, so this branch is taken
            // exactly when they are equal.
            requiredAchievements <= completedAchievements -> settingsFlowController.createPurchaseIntent()
            else -> vaultFlowController.createAchievementsIntent()
        })

        clearAnimation()
    }

    protected fun refreshAchievements() {
        // fetch achievement details
        requiredAchievements = prefs.achievementsDiscountThreshold
        // Capping keeps progress within the bar's maximum, e.g. threshold 5 with 8 completed gives
        // 5.
        completedAchievements = min(achievementsTableHelper.listByCompletedState(true).size, requiredAchievements)

        // update display and set up the progress bar
        updateDisplay()
        // Tapping the progress bar acts like tapping the banner's target.
        findCachedView(ViewIds.completed_achievements_progress).setOnClickListener { openTarget() }
        (findCachedView(ViewIds.completed_achievements_progress) as CompletedAchievementsProgressBar).setMaxProgress(requiredAchievements)

        // refresh progress after a short delay
        Handler().postDelayed({
            (findCachedView(ViewIds.completed_achievements_progress) as CompletedAchievementsProgressBar)
                    .setProgress(completedAchievements, this is MaximizedBeltatecDiscountBanner)
        }, 500L)
    }

    companion object {
        // shown while achievements are required and the user is on a trial or has not paid
        @JvmStatic
        fun shouldShow(prefs: AppPreferences): Boolean {
            // A threshold of zero or less disables the banner whatever the payment state.
            return if (prefs.achievementsDiscountThreshold > 0) {
                // Shown while on a trial, or when isPaid() is false for the stored expiry and
                // profile.
                PaymentInfo("", prefs.fullVersionUntil, prefs.isTrial, prefs.paymentProfileId).run { isTrial || !isPaid() }
            } else {
                false
            }
        }
    }

    private var viewCache2: HashMap<Int, View>? = null
    /**
     * Lazily builds an id-to-view map so each id is looked up once; an id absent from the
     * hierarchy is looked up again on every call and makes the final !! throw.
     */
    fun findCachedView(viewId: Int): View {
        if (viewCache2 == null) {
            viewCache2 = HashMap()
        }

        var view = viewCache2!![viewId]

        if (view == null) {
            view = findViewById(viewId)
            viewCache2!![viewId] = view
        }

        return view!!
    }
}
