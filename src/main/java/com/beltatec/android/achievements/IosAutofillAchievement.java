/*
 * Defines the iOS autofill achievement from fixed texts, icons and the key "iosAutofillEnabled".
 * It uses the shorter base constructor, so actionText is -1, and it sets no launch intent.
 */
package com.beltatec.android.achievements;

import com.beltatec.android.R;
import com.beltatec.android.ui.VideoTexturePlayer.AchievementVideo;

public class IosAutofillAchievement extends BaseAchievement {

    public IosAutofillAchievement() {
        super(AchievementVideo.ACHIEVEMENT_AUTOFILL_IOS,
            "iosAutofillEnabled",
            "iosAutofillEnabled",
            R.string.locked_ios_autofill,
            R.string.locked_ios_autofill_description,
            R.string.unlocked_ios_autofill,
            R.string.unlocked_ios_autofill_description,
            R.string.ios_autofill_share_text,
            R.string.ios_autofill_share_gif_link,
            R.drawable.ios_autofill,
            R.drawable.ios_autofill_complete
        );
    }

}
