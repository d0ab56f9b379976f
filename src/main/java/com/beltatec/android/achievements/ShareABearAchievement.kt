package com.beltatec.android.achievements

import com.beltatec.android.R
import com.beltatec.android.ui.VideoTexturePlayer

class ShareABearAchievement() : BaseAchievement(
    achievementVideo = VideoTexturePlayer.AchievementVideo.ACHIEVEMENT_SHARE_BEAR,
    achievementId = "shareABear",
    groupId = "shareABear",
    nameLockedTextId = R.string.locked_share_bear,
    descriptionLockedTextId = R.string.locked_share_bear_description,
    nameUnlockedTextId = R.string.unlocked_share_bear,
    descriptionUnlockedTextId = R.string.unlocked_share_bear_description,
    shareTextId = R.string.share_bear_share_text,
    shareLinkTextId = R.string.share_bear_share_gif_link,
    shareActionId = R.string.tweet_or_message,
    achievementIncompleteId = R.drawable.share_bear_incomplete,
    achievementCompleteId = R.drawable.share_bear_complete
) {
    init {
        setLaunchIntent(Achievements.shareBearLaunchIntent())
    }

    companion object
}
