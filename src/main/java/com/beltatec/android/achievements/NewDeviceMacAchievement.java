/*
 * Defines the new-Mac-device achievement: "newDeviceAddedMacOS" is stored as achievementKey and
 * the caller's key as trackingKey. It uses the Mac video, texts and icons, plus an add-device
 * action whose launch intent comes from tracker.
 */
package com.beltatec.android.achievements;

import com.beltatec.android.R;
import com.beltatec.android.ui.VideoTexturePlayer.AchievementVideo;

public class NewDeviceMacAchievement extends BaseAchievement {

    public NewDeviceMacAchievement(String achievementKey) {
        super(AchievementVideo.ACHIEVEMENT_NEW_DEVICE_MAC,
            "newDeviceAddedMacOS",
            achievementKey,
            R.string.locked_new_devices_added,
            R.string.locked_new_devices_added_description,
            R.string.unlocked_new_devices_added,
            R.string.unlocked_new_devices_added_description_mac,
            R.string.new_devices_added_share_text,
            R.string.new_devices_added_share_gif_link_mac,
            R.string.action_add_device,
            R.drawable.new_devices_added_mac,
            R.drawable.new_devices_added_mac_complete
        );

        // This relies on tracker being set by the inject call in the base constructor, which has
        // run before this body.
        setLaunchIntent(tracker.createAddNewDeviceIntent());
    }

}
