/*
 * Callback contract through which a banner reports an action on itself.
 */
package com.beltatec.android.views

interface BannerListener {
    fun onBannerAction(banner: BeltaTecBanner)
}
