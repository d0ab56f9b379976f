/*
 * Shows a compact discount banner that appears instead of the maximized one. It is shown while
 * `prefs` marks the banner as minimized. With the same `prefs` state, its `shouldShowBanner` and
 * the maximized one's never both return true. The maximized check may clear the flag first, and
 * then this check also returns false. The text shows either the discount or how many achievements
 * remain.
 */
package com.beltatec.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.beltatec.android.CompletedAchievementsProgressBar
import com.beltatec.android.R
import com.beltatec.android.R.id as ViewIds
import com.beltatec.android.preferences.AppPreferences

class MinimizedBeltaTecDiscountBanner(context : Context, attrs : AttributeSet?, defStyleAttr : Int) : BeltatecDiscountBanner(context, attrs, defStyleAttr) {

    @JvmOverloads constructor(context : Context, attrs : AttributeSet? = null) : this(context, attrs, 0)

    init {
        // This prefix differs from the maximized banner's `"achieve_save_"`.
        eventPrefix = "achieve_save_minimal_"

        ConstraintLayout.inflate(context, R.layout.minimized_discount_banner, this)
        findViewById<CompletedAchievementsProgressBar>(ViewIds.completed_achievements_progress).setProgress(0)
        // Uses square corners on the progress bar, unlike the maximized layout.
        findViewById<CompletedAchievementsProgressBar>(ViewIds.completed_achievements_progress).setRoundedCorners(false)
    }

    override fun show() {
        // Follows the same guard as the maximized banner but attaches only the banner-wide click;
        // there are no close or upgrade controls here.
        if (visibility != View.VISIBLE) {
            refreshAchievements()
            visibility = View.VISIBLE
            startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_up))
            setOnClickListener {
                openTarget()
            }

            super.show()
        }
    }

    companion object {

        fun shouldShowBanner(prefs : AppPreferences) : Boolean {
            return shouldShow(prefs) && prefs.isDiscountBannerMinimized()
        }
    }

    override fun updateDisplay() {
        if (completedAchievements == requiredAchievements) {
            findViewById<TextView>(ViewIds.completed_achievements_count).also {
                it.text = context.getString(R.string.minimized_complete_bar_text,prefs.getDiscountText())
            }
        } else {
            // A remaining count of exactly 1 picks the singular string, and any other count picks
            // the plural. For example, 5 required and 3 completed gives 2 and the plural text.
            val itemsRemaining = (requiredAchievements - completedAchievements)
            findViewById<TextView>(ViewIds.completed_achievements_count).also {
                it.text = context.getString(if(itemsRemaining == 1) R.string.minimized_incomplete_bar_text else R.string.minimized_incomplete_bar_plural_text,itemsRemaining)
            }
        }
    }

    /**
     * The banner becomes dismissable once the completed count reaches or passes the required
     * count.
     */
    override fun isDismissable(): Boolean {
        return requiredAchievements <= completedAchievements
    }
}
