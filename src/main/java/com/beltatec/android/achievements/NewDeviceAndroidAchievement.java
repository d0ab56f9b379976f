/*
 * Defines the new-Android-device achievement: "newDeviceAddedAndroid" is stored as achievementKey
 * and the caller's key as trackingKey. It uses the phone video, texts and icons, plus an
 * add-device action whose launch intent comes from tracker.
 */
package com.beltatec.android.achievements;

import com.beltatec.android.R;
import com.beltatec.android.ui.VideoTexturePlayer.AchievementVideo;

public class NewDeviceAndroidAchievement extends BaseAchievement {

    public NewDeviceAndroidAchievement(String achievementKey) {
        super(AchievementVideo.ACHIEVEMENT_NEW_DEVICE_PHONE,
            "newDeviceAddedAndroid",
            achievementKey,
            R.string.locked_new_devices_added,
            R.string.locked_new_devices_added_description,
            R.string.unlocked_new_devices_added,
            R.string.unlocked_new_devices_added_description_android,
            R.string.new_devices_added_share_text,
            R.string.new_devices_added_share_gif_link_phone,
            R.string.action_add_device,
            R.drawable.new_devices_added_phone,
            R.drawable.new_devices_added_phone_complete
        );

        // This relies on tracker being set by the inject call in the base constructor, which has
        // run before this body.
        setLaunchIntent(tracker.createAddNewDeviceIntent());
    }

}
