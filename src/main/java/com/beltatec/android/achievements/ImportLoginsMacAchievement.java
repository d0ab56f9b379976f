/*
 * Defines the macOS import-logins achievement with fixed texts and icons, and with no action label
 * or launch intent. The caller's key is passed in second place, so it is stored as trackingKey,
 * while "macosImportItems" becomes achievementKey.
 */
package com.beltatec.android.achievements;

import com.beltatec.android.R;
import com.beltatec.android.ui.VideoTexturePlayer.AchievementVideo;

public class ImportLoginsMacAchievement extends BaseAchievement {

    public ImportLoginsMacAchievement(String achievementKey) {
        super(AchievementVideo.ACHIEVEMENT_IMPORT_LOGINS_MAC,
                "macosImportItems",
                achievementKey,
                R.string.locked_import_logins,
                R.string.locked_import_logins_description,
                R.string.unlocked_import_logins,
                R.string.unlocked_import_logins_description,
                R.string.import_logins_share_text,
                R.string.import_logins_mac_share_gif_link,
                R.drawable.import_logins_mac,
                R.drawable.import_logins_mac_complete
        );
    }

}
