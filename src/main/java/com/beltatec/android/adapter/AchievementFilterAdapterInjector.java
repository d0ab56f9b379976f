/*
 * Static setter that assigns the context field of an AchievementFilterAdapter instance.
 */
package com.beltatec.android.adapter;

import android.content.Context;

public final class AchievementFilterAdapterInjector {
    public static void setContext(AchievementFilterAdapter instance, Context o) {
        instance.context = o;
    }
}
