/*
 * Defines the credit-card achievement: fixed texts, icons, the key "creditCardAdded" and an
 * add-card action label go to the base constructor, and its launch intent opens creation of a new
 * credit-card vault item.
 */
package com.beltatec.android.achievements;

import com.beltatec.android.R;
import com.beltatec.android.ui.VideoTexturePlayer.AchievementVideo;
import com.beltatec.android.vaultItem.VaultItemType;

public class CreditCardAddedAchievement extends BaseAchievement {

    public CreditCardAddedAchievement() {
        super(AchievementVideo.ACHIEVEMENT_CREDIT_CARD_ADDED,
            "creditCardAdded",
            "creditCardAdded",
            R.string.locked_credit_card_added,
            R.string.locked_credit_card_added_description,
            R.string.unlocked_credit_card_added,
            R.string.unlocked_credit_card_added_description,
            R.string.credit_card_added_share_text,
            R.string.credit_card_added_share_gif_link,
            R.string.action_add_card,
            R.drawable.added_credit_card_phone,
            R.drawable.added_credit_card_phone_complete
        );

        // This depends on store having been set by the inject call at the start of the base
        // constructor, which has already run.
        setLaunchIntent(store.createNewItemIntent(VaultItemType.CREDIT_CARD));
    }

}
