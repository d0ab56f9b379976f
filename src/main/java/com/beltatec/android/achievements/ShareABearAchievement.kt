/*
 * Defines the share-a-bear achievement from fixed video, string and drawable resources, then sets
 * its launch intent while it is being constructed.
 */
package com.beltatec.android.achievements

import com.beltatec.android.R
import com.beltatec.android.ui.VideoTexturePlayer

class ShareABearAchievement() : BaseAchievement(
    VideoTexturePlayer.AchievementVideo.ACHIEVEMENT_SHARE_BEAR,
    "shareABear",
    "shareABear",
    R.string.locked_share_bear,
    R.string.locked_share_bear_description,
    R.string.unlocked_share_bear,
    R.string.unlocked_share_bear_description,
    R.string.share_bear_share_text,
    R.string.share_bear_share_gif_link,
    R.string.tweet_or_message,
    R.drawable.share_bear_incomplete,
    R.drawable.share_bear_complete
) {
    init {
        // Runs after the base class constructor, so reporter from the base class is set up by this
        // point.
        setLaunchIntent(reporter.createShareIntent())
    }

    companion object
}
