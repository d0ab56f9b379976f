/*
 * Supplies the facepalm bear share card: its placeholder and image drawables, its tweet and link
 * strings, and the share text built from the colored pieces that ShareContent prepares.
 */
package com.beltatec.android.binding

import android.text.SpannableStringBuilder
import com.beltatec.android.R

class BearPalmShare : ShareContent() {

    override val placeholderRes: Int
        get() = R.drawable.share_bear_facepalm_placeholder

    override val imageRes: Int
        get() = R.drawable.share_bear_facepalm

    override val tweetRes: Int
        get() = R.string.share_bear_palm_tweet

    override val linkRes: Int
        get() = R.string.share_bear_palm_link

    override fun buildText(): SpannableStringBuilder {
        // The tweet string is read with no format argument and colored wholly in the title color.
        // The accent-colored handle is appended after it rather than embedded in it, then the
        // hashtag, and then the site link and link on their own lines.
        val bodyText = createColoredText(context.getString(tweetRes), themeHelper.titleColorRes)
        val builder = SpannableStringBuilder(bodyText)
        builder.append(" ")
        builder.append(handleText)
        builder.append(" ")
        builder.append(hashtagText)
        builder.append("\n")
        builder.append(siteLinkText)
        builder.append("\n")
        builder.append(linkText)
        return builder
    }

}
