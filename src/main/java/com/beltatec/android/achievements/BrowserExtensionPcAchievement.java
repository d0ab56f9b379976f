/*
 * Defines the Windows browser-extension achievement by passing fixed texts, icons and the key
 * "windowsBrowserExtensionAdded" to the base constructor. It uses the shorter form, so actionText
 * is -1, and it sets no launch intent, which leaves launchIntent null.
 */
package com.beltatec.android.achievements;

import com.beltatec.android.R;
import com.beltatec.android.ui.VideoTexturePlayer.AchievementVideo;

public class BrowserExtensionPcAchievement extends BaseAchievement {

    public BrowserExtensionPcAchievement() {
        super(AchievementVideo.ACHIEVEMENT_BROWSER_EXTENSION_PC,
                "windowsBrowserExtensionAdded",
                "windowsBrowserExtensionAdded",
                R.string.locked_add_to_browser,
                R.string.locked_add_to_browser_description_pc,
                R.string.unlocked_add_to_browser,
                R.string.unlocked_add_to_browser_description_pc,
                R.string.add_to_browser_share_text,
                R.string.add_to_browser_pc_share_gif_link,
                R.drawable.add_to_browser_pc,
                R.drawable.add_to_browser_pc_complete
        );
    }

}
