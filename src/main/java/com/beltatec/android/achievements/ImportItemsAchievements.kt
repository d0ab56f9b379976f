/*
 * Registers the two import achievements under the importItems group, each keyed by platform.
 */
package com.beltatec.android.achievements

class ImportItemsAchievements() : AchievementGroup("importItems") {
    init {
        getAchievements().put("windowsImportItems", ImportLoginsPcAchievement(groupId))
        getAchievements().put("macosImportItems", ImportLoginsMacAchievement(groupId))

    }
}
