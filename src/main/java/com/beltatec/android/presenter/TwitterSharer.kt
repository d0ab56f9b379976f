/*
 * Shares text to Twitter and records that the share happened. One call sends a feature-used
 * analytics event, unlocks the "shareABear" achievement, sets the already-shared preference, and
 * then opens a chooser for a Twitter tweet URL. The analytics label depends on whether the stored
 * payment state counts as paid and not a trial.
 */
package com.beltatec.android.presenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.beltatec.android.BaseApplication
import com.beltatec.android.R
import com.beltatec.android.analytics.hivemind.FeatureUsedEvent
import com.beltatec.android.database.AchievementRepository
import com.beltatec.android.preferences.AppPreferences
import com.beltatec.android.interactors.HivemindEventInteractor
import com.beltatec.android.networkObjects.PaymentInfo
import java.net.URLEncoder
import javax.inject.Inject

/**
 * A toolkit to handle Twitter sharing
 */
class TwitterSharer {

    //region Dagger
    @Inject
    internal lateinit var prefs: AppPreferences

    @Inject
    internal lateinit var achievementsTableHelper: AchievementRepository
    //endregion

    init {
        // Injection must run before shareOnTwitter, which uses prefs and achievementsTableHelper.
        BaseApplication.getComponent().inject(this)
    }

    // Unlocks the shareABear achievement before opening the chooser
    fun shareOnTwitter(context: Context, tweetText: CharSequence) {
        // The event, the achievement and the preference are all recorded before any app is found,
        // so they happen even when no activity can open the link.
        recordTweetPrompt()

        achievementsTableHelper.unlock("shareABear")
        prefs.isSharedAlready = true

        val sendIntent = Intent("android.intent.action.VIEW")

        // The text is URL-encoded as UTF-8 so that spaces, "&" and "#" stay inside the text query
        // parameter.
        val content = URLEncoder.encode(tweetText.toString(), "UTF-8")
        sendIntent.data = Uri.parse("https://twitter.com/intent/tweet?text=" + content)

        val chooser =
                Intent.createChooser(sendIntent, context.getString(R.string.select_app_to_tweet_with))
        // The chooser is started only when something resolves it, which avoids an
        // ActivityNotFoundException when no app can handle the VIEW intent.
        if (chooser.resolveActivity(context.packageManager) != null) {
            context.startActivity(chooser)
        }
    }

    private fun recordTweetPrompt() {
        val paymentInfo = PaymentInfo("", prefs.fullVersionUntil, prefs.isTrial, prefs.paymentProfileId)
        // Only a paid, non-trial state counts as "paid". For example, a paid trial still gives
        // "free", so the key becomes "tweet_free_prompt".
        val paidValue = if (paymentInfo.isPaid && !paymentInfo.isTrial) "paid" else "free"

        val interactor = HivemindEventInteractor()
        val interactionKey = "tweet_${paidValue}_prompt"
        val eventName = "${interactionKey}_interaction" + "open_twitter"
        interactor.sendEvent(FeatureUsedEvent(eventName))
    }
}
