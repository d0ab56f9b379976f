/*
 * Supplies the iOS autofill share card's drawables and strings, and builds its share text from the
 * colored pieces that ShareContent prepares.
 */
package com.beltatec.android.binding

import android.text.SpannableStringBuilder
import com.beltatec.android.R

class IosAutofillShare : ShareContent() {

    override val placeholderRes: Int
        get() = R.drawable.share_ios_autofill_placeholder

    override val imageRes: Int
        get() = R.drawable.share_ios_autofill

    override val tweetRes: Int
        get() = R.string.share_autofill_tweet

    override val linkRes: Int
        get() = R.string.share_autofill_link

    override fun buildText(): SpannableStringBuilder {
        // Starts from the tweet with the handle formatted in and highlighted, adds the hashtag on
        // the same line, then puts the site link and link on their own lines.
        val builder = buildHandleText()
        builder.append(" ")
        builder.append(hashtagText)
        builder.append("\n")
        builder.append(siteLinkText)
        builder.append("\n")
        builder.append(linkText)
        return builder
    }
}
