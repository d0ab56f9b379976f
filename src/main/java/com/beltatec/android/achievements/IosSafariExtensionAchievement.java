/*
 * Defines the achievement for adding the iOS Safari extension by passing fixed values to
 * BaseAchievement: its video, the same string twice, locked and unlocked title and description
 * strings, share text, GIF link, and two drawables.
 */
package com.beltatec.android.achievements;

import com.beltatec.android.R;
import com.beltatec.android.ui.VideoTexturePlayer.AchievementVideo;

public class IosSafariExtensionAchievement extends BaseAchievement {

	public IosSafariExtensionAchievement() {
		super(AchievementVideo.ACHIEVEMENT_SAFARI_EXTENSION,
				"iosSafariExtensionAdded",
				"iosSafariExtensionAdded",
				R.string.locked_ios_extension,
				R.string.locked_ios_extension_description,
				R.string.unlocked_ios_extension,
				R.string.unlocked_ios_extension_description,
				R.string.ios_extension_share_text,
				R.string.ios_extension_share_gif_link,
				R.drawable.ios_extension,
				R.drawable.ios_extension_complete);
	}

}
