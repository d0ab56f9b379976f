/*
 * Defines the premium-upgrade achievement under the key "accountUpgrade". Its action text is the
 * general upgrade label, and its launch intent is a purchase intent from tracker.
 */
package com.beltatec.android.achievements;

import com.beltatec.android.R;
import com.beltatec.android.ui.VideoTexturePlayer.AchievementVideo;

public class PremiumAchievement extends BaseAchievement {

    public PremiumAchievement() {
        super(AchievementVideo.ACHIEVEMENT_PREMIUM,
            "accountUpgrade",
            "accountUpgrade",
            R.string.locked_upgrade_to_premium,
            R.string.locked_upgrade_to_premium_description,
            R.string.unlocked_upgrade_to_premium,
            R.string.unlocked_upgrade_to_premium_description,
            R.string.upgraded_to_premium_share_text,
            R.string.upgraded_to_premium_share_gif_link,
            R.string.upgrade,
            R.drawable.upgraded_to_premium,
            R.drawable.upgraded_to_premium_complete
        );

        // tracker is usable here because the base constructor's inject call has already run.
        setLaunchIntent(tracker.createPurchaseIntent());
    }

}
