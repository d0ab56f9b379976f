/*
 * Computes a localized discount amount from the yearly product's introductory offer and stores it
 * in preferences, broadcasting when it changes. The product query is wrapped in an Observable that
 * is subscribed on the main thread, and its results are handled on the IO scheduler. The
 * subscription is fire-and-forget, so nothing reaches the caller.
 */
package com.beltatec.android.helper

import android.content.Context
import androidx.core.os.ConfigurationCompat
import com.android.billingclient.api.SkuDetails
import com.beltatec.android.BaseApplication
import com.beltatec.android.inject.MainIntents
import com.beltatec.android.networkObjects.AndroidInAppProducts
import com.beltatec.android.preferences.AppPreferences
import java.text.NumberFormat
import java.util.Currency
import javax.inject.Inject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.Emitter
import rx.functions.Action1
import rx.schedulers.Schedulers

class IntroPriceHelper {

    @Inject
    lateinit var paymentsHelper: FeatureStore
    @Inject
    lateinit var context: Context
    @Inject
    lateinit var prefs: AppPreferences
    @Inject
    lateinit var broadcastHelper: BroadcastHelper
    @Inject
    lateinit var vaultFlowController: MainIntents

    init {
        BaseApplication.getComponent().inject(this)
    }

    fun checkIntroductoryOffer(products: AndroidInAppProducts?) {
        if (products == null) {
            return
        }
        // BUFFER keeps each emitted list until downstream handles it.
        Observable.create(Action1<Emitter<List<SkuDetails>>> { d -> paymentsHelper.queryProducts(d, products) }, Emitter.BackpressureMode.BUFFER)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .doOnNext(Action1<List<SkuDetails>> { skuDetails ->
                    val details = paymentsHelper.findSkuDetails(skuDetails, "P1Y", true)
                    val introPrice = details?.introductoryPrice?.takeIf { it.isNotEmpty() }

                    if (details != null && introPrice != null) {
                        val locales = ConfigurationCompat.getLocales(context.resources.configuration)

                        // Uses the first configured locale whose currency symbol appears in the
                        // price string; locales with no currency, where getInstance throws, are
                        // skipped.
                        for (index in 0 until locales.size()) {
                            val locale = locales.get(index)
                            val symbol = runCatching { Currency.getInstance(locale).symbol }.getOrNull() ?: continue
                            if (details.price.contains(symbol)) {
                                val numberFormat = NumberFormat.getCurrencyInstance(locale)
                                // Amounts are in micros: 29,990,000 minus 9,990,000 is 20.0,
                                // formatted in that locale's currency.
                                val price = numberFormat.format((details.priceAmountMicros - details.introductoryPriceAmountMicros.toLong()) / 1E6)
                                // Broadcasts only when the text differs from the stored value, so
                                // repeat checks at the same price stay silent.
                                val newPrice = price.takeIf { it != prefs.getDiscountText() }
                                if (newPrice != null) {
                                    prefs.setDiscountText(newPrice)
                                    broadcastHelper.dispatchIntent(vaultFlowController.createDiscountTextUpdatedIntent(), 1)
                                }
                                return@Action1
                            }
                        }
                    }
                }).subscribe()
    }
}
