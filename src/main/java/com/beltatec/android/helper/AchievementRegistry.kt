/*
 * Builds a fixed map from string ids to achievement objects once, at construction, and answers
 * lookups and membership checks against it. Import and device achievement ids come from the maps
 * their providers return, while the rest are written out here. A separate hard-coded set marks
 * which ids count as featured, and it is never checked against the map.
 */
package com.beltatec.android.helper

import android.util.ArrayMap
import com.beltatec.android.achievements.AutofillAndroidAchievement
import com.beltatec.android.achievements.BaseAchievement
import com.beltatec.android.achievements.BrowserExtensionPcAchievement
import com.beltatec.android.achievements.CreditCardAddedAchievement
import com.beltatec.android.achievements.ImportItemsAchievements
import com.beltatec.android.achievements.IosAutofillAchievement
import com.beltatec.android.achievements.IosSafariExtensionAchievement
import com.beltatec.android.achievements.MacBrowserExtensionAchievement
import com.beltatec.android.achievements.NewDeviceAddedAchievements
import com.beltatec.android.achievements.PremiumAchievement
import com.beltatec.android.achievements.SecureNoteAddedAchievement
import com.beltatec.android.achievements.ShareABearAchievement
import com.beltatec.android.achievements.StrongPasswordAchievement

class AchievementRegistry {

    private val achievementsById: ArrayMap<String, BaseAchievement>

    init {
        // ArrayMap.put replaces any earlier value for the same key, so an id written out below
        // wins over an equal id from either provider map.
        achievementsById = ArrayMap<String, BaseAchievement>().apply {
            putAll(ImportItemsAchievements().getAchievements())
            putAll(NewDeviceAddedAchievements().getAchievements())
            put("accountUpgrade", PremiumAchievement())
            put("strongMasterPassword", StrongPasswordAchievement())
            put("shareABear", ShareABearAchievement())
            put("androidAutofillEnabled", AutofillAndroidAchievement())
            put("iosSafariExtensionAdded", IosSafariExtensionAchievement())
            put("iosAutofillEnabled", IosAutofillAchievement())
            put("macosBrowserExtensionAdded", MacBrowserExtensionAchievement())
            put("windowsBrowserExtensionAdded", BrowserExtensionPcAchievement())
            put("secureNoteAdded", SecureNoteAddedAchievement())
            put("creditCardAdded", CreditCardAddedAchievement())
        }
    }

    /**
     * Returns null for an unknown id; hasAchievement gives the same answer without fetching the
     * object.
     */
    fun getAchievement(achievementId: String): BaseAchievement? =
        achievementsById[achievementId]

    fun hasAchievement(achievementId: String): Boolean =
        achievementsById.containsKey(achievementId)

    fun isFeatured(achievementId: String) =
        featuredIds.contains(achievementId)

    /**
     * Initialized after the init block, by declaration order; isFeatured is only reachable after
     * construction, so the set is filled by then.
     */
    val featuredIds: Set<String> = hashSetOf(
        "accountUpgrade", "shareABear", "strongMasterPassword", "androidAutofillEnabled",
        "newDeviceAddedAndroid", "secureNoteAdded", "creditCardAdded"
    )
}
