/*
 * Shows a full-size banner that tracks completed achievements toward a discount. It shows
 * different text once the completed count equals the required count, and then also offers an
 * upgrade link. Its close button stores a minimized state in `prefs`; the companion check
 * `shouldShowBanner` hides this banner while that state is set. That check clears the state again
 * after seven days. The counts, `prefs`, `refreshAchievements` and `shouldShow` come from
 * `BeltatecDiscountBanner`.
 */
package com.beltatec.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.beltatec.android.CompletedAchievementsProgressBar
import com.beltatec.android.R
import com.beltatec.android.R.id as ViewIds
import com.beltatec.android.preferences.AppPreferences
import java.util.concurrent.TimeUnit

class MaximizedBeltatecDiscountBanner(context : Context, attrs : AttributeSet?, defStyleAttr : Int) : BeltatecDiscountBanner(context, attrs, defStyleAttr) {

    /**
     * This constructor lets layout inflation create the view with two arguments, passing 0 as
     * `defStyleAttr`.
     */
    @JvmOverloads constructor(context : Context, attrs : AttributeSet? = null) : this(context, attrs, 0)

    init {
        // This prefix differs from the minimized banner's `"achieve_save_minimal_"`.
        eventPrefix = "achieve_save_"

        ConstraintLayout.inflate(context, R.layout.maximized_discount_banner, this)
        // The progress bar starts empty.
        findViewById<CompletedAchievementsProgressBar>(ViewIds.completed_achievements_progress).setProgress(0)

        // Sets only the bottom padding to 15dp converted to pixels; the other three sides keep
        // their current values.
        val padding = displayHelper.dpToPx(15)
        setPadding(paddingLeft, paddingTop, paddingRight, padding)
    }

    override fun openTarget() {
        context.startActivity(vaultFlowController.createAchievementsIntent())
        clearAnimation()
    }

    /**
     * After this, the companion `shouldShowBanner` returns false. That holds until it finds at
     * least seven days since `prefs.getLastTimeDiscountBannerMinimized()`.
     */
    fun dismissBanner() {
        prefs.setDiscountBannerMinimized(true)
        prefs.markDiscountBannerMinimized()
        hide()
    }

    override fun updateDisplay() {
        // The completed state applies only when the two counts are exactly equal; every other pair
        // uses the in-progress texts.
        if (completedAchievements == requiredAchievements) {
            findViewById<TextView>(ViewIds.upgradeNow).also {
                it.visibility = View.VISIBLE
            }
            findViewById<TextView>(ViewIds.discountMessage).also {
                it.text = context.getString(R.string.discount_complete, prefs.getDiscountText())
            }

            findViewById<TextView>(ViewIds.completed_achievements_count).also {
                it.text = context.getString(R.string.unlocked_achievements_count_complete, completedAchievements, requiredAchievements)
            }
        } else {
            findViewById<TextView>(ViewIds.upgradeNow).also {
                it.visibility = View.GONE
            }
            findViewById<TextView>(ViewIds.discountMessage).also {
                it.text = context.getString(R.string.discount_incomplete, requiredAchievements, prefs.getDiscountText())
            }

            findViewById<TextView>(ViewIds.completed_achievements_count).also {
                it.text = context.getString(R.string.discount_complete_progress_bar_message, completedAchievements, requiredAchievements)
            }
        }
    }

    override fun show() {
        // Showing an already visible banner does nothing. This avoids replaying the slide-up
        // animation and reloading the achievements. The click listeners are attached on each show.
        if (visibility != View.VISIBLE) {
            refreshAchievements()
            visibility = View.VISIBLE
            startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_up))
            setOnClickListener {
                openTarget()
            }

            findViewById<ImageView>(ViewIds.closeButton).also {
                it.setOnClickListener { dismissBanner() }
            }

            findViewById<TextView>(ViewIds.upgradeNow).also {
                it.setOnClickListener {
                    // The upgrade link opens the purchase screen and drops the entrance animation,
                    // just as `openTarget` does.
                    context.startActivity(settingsFlowController.createPurchaseIntent())
                    clearAnimation()
                }
            }
            super.show()
        }
    }

    fun allAchievementsCompleted() : Boolean {
        return completedAchievements == requiredAchievements
    }

    companion object {

        /**
         * Calling this can write to `prefs`: if the banner is minimized and at least seven whole
         * days have passed, it clears the flag. For example, minimized 8 days ago gives `toDays` =
         * 8, so the flag is cleared and the result is `shouldShow(prefs)`. Minimized 6.9 days ago
         * truncates to 6, so the flag stays set and the result is false.
         */
        fun shouldShowBanner(prefs : AppPreferences) : Boolean {
            prefs.isDiscountBannerMinimized()
                    .takeIf { it }
                    ?.takeIf {
                        val daysSinceStolen = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - prefs.getLastTimeDiscountBannerMinimized())
                        daysSinceStolen >= 7
                    }
                    ?.also {
                        prefs.setDiscountBannerMinimized(false)
                    }

            return shouldShow(prefs) && !prefs.isDiscountBannerMinimized()
        }
    }
}
