/*
 * Base for share cards: subclasses name a placeholder and image drawable plus tweet and link
 * strings, and assemble the final text in buildText. Construction injects the Context and
 * ThemeHelper, then reads the subclass's linkRes and turns the link, handle, hashtag and site link
 * into accent-colored spans for subclasses to append. Because init reads linkRes before any
 * subclass initializer has run, subclasses must return it from a getter over a constant rather
 * than from a backing field.
 */
package com.beltatec.android.binding

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.beltatec.android.BaseApplication
import com.beltatec.android.R
import com.beltatec.android.helper.ThemeHelper
import javax.inject.Inject

abstract class ShareContent {

    @Inject
    lateinit var context: Context
    @Inject
    lateinit var themeHelper: ThemeHelper

    /**
     * Accent-colored spans built once in init and reused by every buildText call.
     */
    protected val linkText: SpannableString
    protected val handleText: SpannableString
    protected val hashtagText: SpannableString
    protected val siteLinkText: SpannableString

    @get:DrawableRes
    abstract val placeholderRes: Int

    @get:DrawableRes
    abstract val imageRes: Int

    @get:StringRes
    abstract val tweetRes: Int

    @get:StringRes
    abstract val linkRes: Int

    /**
     * Injection must come first because context and themeHelper are lateinit and would throw if
     * the getString calls below read them earlier.
     */
    init {
        BaseApplication.getComponent().inject(this)
        val link = context.getString(linkRes)
        linkText = createColoredText(link, themeHelper.accentColorRes)
        val handle = context.getString(R.string.share_twitter_handle)
        handleText = createColoredText(handle, themeHelper.accentColorRes)
        val hashtag = context.getString(R.string.share_bear_puns_hashtag)
        hashtagText = createColoredText(hashtag, themeHelper.accentColorRes)
        val siteLink = context.getString(R.string.share_site_link)
        siteLinkText = createColoredText(siteLink, themeHelper.accentColorRes)
    }

    /**
     * Covers the whole text with one color span. The INCLUSIVE_EXCLUSIVE flag means text inserted
     * at the start takes the color, while text appended at the end does not.
     */
    protected fun createColoredText(text: String, @ColorRes color: Int): SpannableString {
        val span = SpannableString(text)
        val colorInt = ContextCompat.getColor(context, color)
        span.setSpan(ForegroundColorSpan(colorInt),
                0, text.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return span
    }

    protected fun buildHandleText(): SpannableStringBuilder {
        val handle = context.getString(R.string.share_twitter_handle)
        val tweet = context.getString(tweetRes, handle)
        val handleIndex = tweet.indexOf(handle)

        val result = SpannableStringBuilder()
        result.append(createColoredText(tweet, this.themeHelper.titleColorRes))
        val handleColor = ContextCompat.getColor(context, themeHelper.accentColorRes)
        // This span is added after the title span, so for the handle's range it is applied over
        // the title color.
        result.setSpan(ForegroundColorSpan(handleColor),
                handleIndex, handleIndex + handle.length, 0)
        return result
    }

    abstract fun buildText(): SpannableStringBuilder
}
