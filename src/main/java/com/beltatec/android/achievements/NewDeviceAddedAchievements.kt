/*
 * Fills the newDeviceAdded group with four device achievements, each built with the group's id and
 * stored under its own key.
 */
package com.beltatec.android.achievements

class NewDeviceAddedAchievements() : AchievementGroup("newDeviceAdded") {
    init {
        getAchievements().put("newDeviceAddedAndroid", NewDeviceAndroidAchievement(groupId))
        getAchievements().put("newDeviceAddediOS", NewDeviceIosAchievement(groupId))
        getAchievements().put("newDeviceAddedWindows", NewDevicePcAchievement(groupId))
        getAchievements().put("newDeviceAddedMacOS", NewDeviceMacAchievement(groupId))
    }
}
