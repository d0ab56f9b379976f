/*
 * Defines the Android autofill achievement by passing fixed texts, icons, an allow-autofill action
 * label and the key "androidAutofillEnabled" to the base constructor, then attaching a launch
 * intent for autofill setup.
 */
package com.beltatec.android.achievements;

import com.beltatec.android.R;
import com.beltatec.android.ui.VideoTexturePlayer.AchievementVideo;

public class AutofillAndroidAchievement extends BaseAchievement {

    public AutofillAndroidAchievement() {
        super(AchievementVideo.ACHIEVEMENT_AUTOFILL_ANDROID,
            "androidAutofillEnabled",
            "androidAutofillEnabled",
            R.string.locked_bear_power_activated_android,
            R.string.locked_bear_power_activated_android_description,
            R.string.unlocked_bear_power_activated_android,
            R.string.unlocked_bear_power_activated_android_description,
            R.string.bear_power_activated_android_share_text,
            R.string.bear_power_activated_android_share_gif_link,
            R.string.action_allow_autofill,
            R.drawable.bear_power_activated_android,
            R.drawable.bear_power_activated_android_complete
        );

        // This runs after the base constructor's inject call and relies on that call to have set
        // tracker; the true argument goes straight to createFillingSetupIntent.
        setLaunchIntent(tracker.createFillingSetupIntent(true));
    }

}
