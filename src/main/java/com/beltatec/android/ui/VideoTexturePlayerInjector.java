/*
 * Sets the Context and ThemeHelper fields of a VideoTexturePlayer directly. loadAchievement reads
 * both fields, so they must be set before the player's surface becomes available.
 */
package com.beltatec.android.ui;

import android.content.Context;

import com.beltatec.android.helper.ThemeHelper;

/** A set of injection methods for {@link com.beltatec.android.ui.VideoTexturePlayer}. **/
public final class VideoTexturePlayerInjector {
    public static void injectContext(VideoTexturePlayer instance, Context context) {
        instance.context = context;
    }
    public static void injectHelper(VideoTexturePlayer instance, ThemeHelper helper) {
        instance.helper = helper;
    }
}
