/*
 * Defines the new-Windows-device achievement: "newDeviceAddedWindows" is stored as achievementKey
 * and the caller's key as trackingKey. It uses the PC video, texts and icons, plus an add-device
 * action whose launch intent comes from tracker.
 */
package com.beltatec.android.achievements;

import com.beltatec.android.R;
import com.beltatec.android.ui.VideoTexturePlayer.AchievementVideo;

public class NewDevicePcAchievement extends BaseAchievement {

    public NewDevicePcAchievement(String achievementKey) {
        super(AchievementVideo.ACHIEVEMENT_NEW_DEVICE_PC,
            "newDeviceAddedWindows",
            achievementKey,
            R.string.locked_new_devices_added,
            R.string.locked_new_devices_added_description,
            R.string.unlocked_new_devices_added,
            R.string.unlocked_new_devices_added_description_pc,
            R.string.new_devices_added_share_text,
            R.string.new_devices_added_share_gif_link_pc,
            R.string.action_add_device,
            R.drawable.new_devices_added_pc,
            R.drawable.new_devices_added_pc_complete
        );

        // This relies on tracker being set by the inject call in the base constructor, which has
        // run before this body.
        setLaunchIntent(tracker.createAddNewDeviceIntent());
    }


}
