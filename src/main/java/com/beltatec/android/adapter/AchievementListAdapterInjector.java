/*
 * Static setters that fill in the registry, store and context fields of an AchievementListAdapter
 * instance.
 */
package com.beltatec.android.adapter;

import android.content.Context;

import com.beltatec.android.database.AchievementRepository;
import com.beltatec.android.helper.AchievementRegistry;

public final class AchievementListAdapterInjector {
    /**
     * The registry is stored in the field named achievementRepository, and the repository in the
     * field named store.
     */
    public static void setAchievementRegistry(AchievementListAdapter instance, AchievementRegistry o) {
        instance.achievementRepository = o;
    }

    public static void setStore(AchievementListAdapter instance, AchievementRepository o) {
        instance.store = o;
    }

    public static void setContext(AchievementListAdapter instance, Context o) {
        instance.context = o;
    }
}
