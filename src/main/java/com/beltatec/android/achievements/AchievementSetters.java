/*
 * Static helpers that write the three package-private service fields of a BaseAchievement from
 * outside its instances, one setter per field, with no checks.
 */
package com.beltatec.android.achievements;

import com.beltatec.android.inject.MainIntents;
import com.beltatec.android.inject.SettingsIntents;
import com.beltatec.android.inject.VaultItemIntents;

public final class AchievementSetters {

    public static void setTracker(BaseAchievement a, SettingsIntents val) {
        a.tracker = val;
    }

    public static void setReporter(BaseAchievement a, MainIntents val) {
        a.reporter = val;
    }

    public static void setStore(BaseAchievement a, VaultItemIntents val) {
        a.store = val;
    }

}
