/*
 * Defines the strong-master-password achievement under the key "strongMasterPassword", with a
 * change-password action label. Its launch intent, built by tracker, opens the password change.
 */
package com.beltatec.android.achievements;

import com.beltatec.android.R;
import com.beltatec.android.ui.VideoTexturePlayer.AchievementVideo;

public class StrongPasswordAchievement extends BaseAchievement {

    public StrongPasswordAchievement() {
        super(AchievementVideo.ACHIEVEMENT_STRONG_MASTER_PASSWORD,
            "strongMasterPassword",
            "strongMasterPassword",
            R.string.locked_strong_password,
            R.string.locked_strong_password_description,
            R.string.unlocked_strong_password,
            R.string.unlocked_strong_password_description,
            R.string.strong_password_share_text,
            R.string.strong_password_share_gif_link,
            R.string.action_change_password,
            R.drawable.strong_password,
            R.drawable.strong_password_complete
        );

        // This depends on tracker being set by the base constructor's inject call, which has
        // already run.
        setLaunchIntent(tracker.createChangePasswordIntent());
    }

}
