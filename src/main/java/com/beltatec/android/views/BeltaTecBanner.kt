/*
 * Shows a bottom banner whose subclasses supply show() and an analytics prefix. Hiding slides the
 * banner out and, once the animation delay has passed, hands off to update(). update() puts a
 * replacement banner into the parent at this view's child index and tells this banner's listener
 * about it once the replacement has been posted.
 */
package com.beltatec.android.views

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import com.beltatec.android.BaseApplication
import com.beltatec.android.R
import com.beltatec.android.analytics.hivemind.FeatureUsedEvent
import com.beltatec.android.preferences.AppPreferences
import com.beltatec.android.helper.BannerFactory
import com.beltatec.android.helper.DisplayHelper
import com.beltatec.android.inject.MainIntents
import com.beltatec.android.interactors.HivemindEventInteractor
import javax.inject.Inject

/**
 * The context must not be null, because the non-null assertion throws before any view is built.
 */
abstract class BeltaTecBanner(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
    ConstraintLayout(context!!, attrs, defStyleAttr) {

    init {
        // Injection runs before any subclass init block, so subclasses can use prefs in their own
        // init. The lateinit fields below have no initializers, so nothing overwrites the injected
        // values.
        BaseApplication.getComponent().inject(this)

        background = context?.getDrawable(R.drawable.background_color_secondary)
    }

    @Inject
    internal lateinit var prefs: AppPreferences

    @Inject
    internal lateinit var bannerHelper: BannerFactory

    @Inject
    internal lateinit var vaultFlowController: MainIntents

    /**
     * Subclasses set this in their init block, and event names are this prefix plus an action, for
     * example "tweet_free_prompt_" plus "dismiss".
     */
    protected var eventPrefix = ""

    @Inject
    internal lateinit var displayHelper: DisplayHelper

    private var listener: BannerListener? = null

    abstract fun show()

    protected open fun isDismissable(): Boolean = false

    /**
     * The Handler binds to the calling thread's looper. After 500 ms the view becomes GONE. With
     * clear false the view stays in its parent and is not replaced.
     */
    protected open fun hide(clear: Boolean = true) {
        trackEvent("dismiss")

        startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_down))

        Handler().postDelayed({
            visibility = View.GONE

            if (clear) {
                clearAnimation()
                update()
            }
        }, 500)
    }

    /**
     * A blank prefix sends nothing.
     */
    protected fun trackEvent(action: String) {
        (if (eventPrefix.isNotBlank()) eventPrefix else null)?.let {
            HivemindEventInteractor().sendEvent(FeatureUsedEvent(it + action))
        }
    }

    fun setListener(bannerListener: BannerListener) {
        listener = bannerListener
    }

    /**
     * Returns null when there is no container or no banner to insert. A container that is not a
     * ViewGroup makes the cast throw.
     */
    fun update(
        container: ViewParent? = parent,
        toReplace: BeltaTecBanner? = null
    ): BeltaTecBanner? {
        (container?.let { it as ViewGroup })?.let {
            val banner = toReplace ?: bannerHelper.createBanner() ?: return null
            val index = it.indexOfChild(this)
            it.removeView(this)
            // The replacement is added hidden, and revealing it is left to the listener.
            banner.visibility = View.GONE
            it.addView(banner, index)

            // tell this banner's listener about the replacement once it is laid out
            banner.post {
                // This calls the old banner's listener, not one set on the replacement.
                listener?.onBannerAction(banner)
            }

            return banner
        }

        return null
    }
}
