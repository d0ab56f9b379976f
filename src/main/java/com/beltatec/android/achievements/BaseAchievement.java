/*
 * Holds the display data for one achievement (video type, keys, locked and unlocked texts, share
 * text, icons) plus an optional launch intent. It also gives subclasses the services tracker,
 * reporter and store, which their constructors use to build that intent.
 */
package com.beltatec.android.achievements;

import android.content.Intent;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.inject.MainIntents;
import com.beltatec.android.inject.SettingsIntents;
import com.beltatec.android.inject.VaultItemIntents;
import com.beltatec.android.ui.VideoTexturePlayer.AchievementVideo;

public class BaseAchievement {

    public AchievementVideo type;
    public String achievementKey;
    public String trackingKey;
    public int lockedTitle;
    public int lockedDescription;
    public int unlockedTitle;
    public int unlockedDescription;
    public int shareText;
    public int shareGifLink;
    public int actionText;
    public int iconRes;
    public int completeIconRes;
    public Intent launchIntent;

    SettingsIntents tracker;
    MainIntents reporter;
    VaultItemIntents store;

    /**
     * Delegates to the full constructor for achievements that pass no action label.
     */
    BaseAchievement(AchievementVideo type, String trackType, String achievementKey, int lockedTitle, int lockedDescription, int unlockedTitle, int unlockedDescription, int shareText, int shareGifLink, int iconRes, int completeIconRes) {
        // -1: no action text
        this(type, trackType, achievementKey, lockedTitle, lockedDescription, unlockedTitle, unlockedDescription, shareText, shareGifLink, -1, iconRes, completeIconRes);
    }

    BaseAchievement(AchievementVideo type, String trackType, String achievementKey, int lockedTitle, int lockedDescription, int unlockedTitle, int unlockedDescription, int shareText, int shareGifLink, int actionText, int iconRes, int completeIconRes) {
        // Injection runs before any field is assigned, so a subclass constructor body, which runs
        // after this, can already use tracker or store.
        BaseApplication.getComponent().inject(this);

        this.type = type;
        // The value passed as trackType is stored in achievementKey, and the value passed as
        // achievementKey in trackingKey; for example, ImportLoginsPcAchievement("k") gets
        // achievementKey "windowsImportItems" and trackingKey "k".
        this.achievementKey = trackType;
        this.trackingKey = achievementKey;
        this.lockedTitle = lockedTitle;
        this.lockedDescription = lockedDescription;
        this.unlockedTitle = unlockedTitle;
        this.unlockedDescription = unlockedDescription;
        this.shareText = shareText;
        this.shareGifLink = shareGifLink;
        this.actionText = actionText;
        this.iconRes = iconRes;
        this.completeIconRes = completeIconRes;
    }

    /**
     * launchIntent stays null unless a subclass calls this.
     */
    void setLaunchIntent(Intent intent) {
        this.launchIntent = intent;
    }


}
