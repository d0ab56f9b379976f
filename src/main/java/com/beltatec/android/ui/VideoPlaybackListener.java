/*
 * Callbacks from VideoTexturePlayer for when an achievement video is prepared, with its duration,
 * and when playback completes.
 */
package com.beltatec.android.ui;

public interface VideoPlaybackListener {

    void onVideoPrepared(VideoTexturePlayer.AchievementVideo videoType, int totalDuration);

    void onVideoCompleted(VideoTexturePlayer.AchievementVideo videoType);
}
