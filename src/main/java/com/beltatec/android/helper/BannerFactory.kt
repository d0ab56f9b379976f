/*
 * Picks at most one banner view to show and builds it by reflection. Dependencies are injected in
 * the constructor, so they are set before createBanner reads them. The checks run in a fixed
 * priority: share prompt, then maximized discount, then minimized discount, and the first that
 * passes wins.
 */
package com.beltatec.android.helper

import android.content.Context
import android.view.ViewGroup
import com.beltatec.android.BaseApplication
import com.beltatec.android.database.AchievementRepository
import com.beltatec.android.preferences.AppPreferences
import com.beltatec.android.views.MaximizedBeltatecDiscountBanner
import com.beltatec.android.views.MinimizedBeltaTecDiscountBanner
import com.beltatec.android.views.BeltaTecBanner
import com.beltatec.android.views.BeltaTecShareBanner
import java.lang.reflect.Constructor
import javax.inject.Inject

class BannerFactory {
    @Inject
    lateinit var prefs: AppPreferences
    @Inject
    lateinit var context: Context
    @Inject
    lateinit var vaultItemHelper: VaultItemSearcher
    @Inject
    lateinit var database: AchievementRepository

    init {
        BaseApplication.getComponent().inject(this)
    }

    fun createBanner(): BeltaTecBanner? {
        var viewClass: Class<out BeltaTecBanner>? = null
        if (BeltaTecShareBanner.shouldShowPrompt(prefs, vaultItemHelper)) {
            viewClass = BeltaTecShareBanner::class.java
        } else if (MaximizedBeltatecDiscountBanner.shouldShowBanner(prefs)) {
            viewClass = MaximizedBeltatecDiscountBanner::class.java
        } else if (MinimizedBeltaTecDiscountBanner.shouldShowBanner(prefs)) {
            viewClass = MinimizedBeltaTecDiscountBanner::class.java
        }

        var result: BeltaTecBanner? = null
        if (viewClass != null) {
            var ctor: Constructor<out BeltaTecBanner>? = null
            // Each candidate needs a public constructor that takes only a Context; if one is
            // missing, the exception is swallowed and no banner is built.
            try {
                ctor = viewClass.getConstructor(Context::class.java)
            } catch (ignore: NoSuchMethodException) {
            }

            if (ctor != null) {
                result = ctor.newInstance(context)
                // The banner fills the parent's width and wraps its height; when no check passes,
                // the method returns null.
                result?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }

        return result
    }
}
