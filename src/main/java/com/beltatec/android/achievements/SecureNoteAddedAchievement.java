/*
 * Defines the secure-note achievement under the key "secureNoteAdded", with an add-note action
 * label. Its launch intent starts creation of a new vault item of type NOTE.
 */
package com.beltatec.android.achievements;

import com.beltatec.android.R;
import com.beltatec.android.ui.VideoTexturePlayer.AchievementVideo;
import com.beltatec.android.vaultItem.VaultItemType;

public class SecureNoteAddedAchievement extends BaseAchievement {

    public SecureNoteAddedAchievement() {
        super(AchievementVideo.ACHIEVEMENT_NOTE_ADDED,
            "secureNoteAdded",
            "secureNoteAdded",
            R.string.locked_note_added,
            R.string.locked_note_added_description,
            R.string.unlocked_note_added,
            R.string.unlocked_note_added_description,
            R.string.note_added_share_text,
            R.string.note_added_share_gif_link,
            R.string.action_add_note,
            R.drawable.added_secure_note,
            R.drawable.added_secure_note_complete
        );

        // store must already be set here; the inject call at the start of the base constructor
        // runs before this line.
        setLaunchIntent(store.createNewItemIntent(VaultItemType.NOTE));
    }

}
