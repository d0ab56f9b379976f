package com.beltatec.android.achievements

import android.util.ArrayMap

abstract class AchievementGroup(
    protected val groupId: String
) {


    private var achievements: ArrayMap<String, BaseAchievement> = ArrayMap()

    /** Retrieves individual achievements for this achievement group keyed by achievement name */
    fun getAchievements(): ArrayMap<String, BaseAchievement> {
        return achievements
    }

}
