/*
 * Defines the macOS browser-extension achievement by passing fixed texts, icons and the key
 * "macosBrowserExtensionAdded" to the base constructor. It uses the shorter form, so actionText is
 * -1, and it sets no launch intent, which leaves launchIntent null.
 */
package com.beltatec.android.achievements;

import com.beltatec.android.R;
import com.beltatec.android.ui.VideoTexturePlayer.AchievementVideo;

public class MacBrowserExtensionAchievement extends BaseAchievement {

    public MacBrowserExtensionAchievement() {
        super(AchievementVideo.ACHIEVEMENT_BROWSER_EXTENSION_MAC,
                "macosBrowserExtensionAdded",
                "macosBrowserExtensionAdded",
                R.string.locked_add_to_browser,
                R.string.locked_add_to_browser_description_mac,
                R.string.unlocked_add_to_browser,
                R.string.unlocked_add_to_browser_description_mac,
                R.string.add_to_browser_share_text,
                R.string.add_to_browser_mac_share_gif_link,
                R.drawable.add_to_browser_mac,
                R.drawable.add_to_browser_mac_complete
        );
    }

}
