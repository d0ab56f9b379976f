/*
 * Plays a bundled achievement video onto a TextureView's surface. When the surface texture becomes
 * available, it wraps the texture in a Surface, builds a MediaPlayer for the theme-appropriate raw
 * resource and requests playback. Preparation is asynchronous, so two flags coordinate play with
 * onPrepared: a play request made before preparation sets startWhenPrepared, and preparation that
 * finishes before any request sets prepared. The player and surface are released when the texture
 * is destroyed. A VideoPlaybackListener receives the duration on preparation and a notice on
 * completion.
 */
package com.beltatec.android.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.beltatec.android.BaseApplication;
import com.beltatec.android.R;
import com.beltatec.android.helper.ThemeHelper;

import java.io.IOException;

public class VideoTexturePlayer implements TextureView.SurfaceTextureListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    public static String TAG = "BeltaTecSurfaceTexture";
    /**
     * Set when play was requested before preparation finished; onPrepared then starts playback and
     * clears it. This flag and prepared are never both true, because each setter checks the other
     * and loadAchievement clears both.
     */
    private boolean startWhenPrepared = false;
    /**
     * Set when preparation finished with no pending play request. The next play call then starts
     * at once and clears it.
     */
    private boolean prepared = false;
    private MediaPlayer mediaPlayer;

    private AchievementVideo achievement;
    private Surface surface;
    private VideoPlaybackListener listener;

    /**
     * Set through VideoTexturePlayerInjector. loadAchievement reads both fields, the Context to
     * build the resource URI and the helper to choose the light or dark variant.
     */
    Context context;
    ThemeHelper helper;

    public VideoTexturePlayer(AchievementVideo achievement, VideoPlaybackListener listener) {
        // Injection runs before anything else in the constructor, so the fields are in place
        // before any surface callback can reach loadAchievement.
        BaseApplication.getComponent().inject(this);
        this.achievement = achievement;
        this.listener = listener;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
        // The Surface must exist before loadAchievement runs, because the new MediaPlayer is bound
        // to it with setSurface. loadAchievement has just cleared prepared, so play normally only
        // records startWhenPrepared, and playback begins in onPrepared.
        surface = new Surface(surfaceTexture);
        loadAchievement(achievement);
        play();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {  }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Stops and releases the player and the Surface and sets both to null, after which pause
        // and resume do nothing and getRemainingDuration returns 0. Returning true tells the
        // TextureView that it may release the SurfaceTexture itself.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {  }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        // Worked order: loadAchievement, then play sets startWhenPrepared, then onPrepared starts
        // the player and clears the flag. If onPrepared arrives before any play call, prepared is
        // set instead, and the later play call starts the player.
        if (startWhenPrepared) {
            mp.start();
            startWhenPrepared = false;
        } else {
            prepared = true;
        }

        // Reports the total length in milliseconds from MediaPlayer.getDuration, whether or not
        // playback has started.
        if (listener != null)
            listener.onVideoPrepared(achievement, mp.getDuration());
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null)
            listener.onVideoCompleted(achievement);
    }

    public void loadAchievement(AchievementVideo achievement) {
        // Both flags are reset so that a pending request or readiness left from the previous video
        // cannot start the new one.
        startWhenPrepared = false;
        prepared = false;
        this.achievement = achievement;

        try {
            // The previous player is stopped and released before it is replaced, so only the
            // newest MediaPlayer is attached to the surface.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(context, Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                    "://" + context.getPackageName() + "/" + achievement.getRawResource(helper.getThemeMode() == R.style.AppTheme_Light)));
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    public void play() {
        // Starts immediately only when preparation has already completed. Clearing prepared means
        // a second play call before another load only sets startWhenPrepared.
        if (prepared) {
            mediaPlayer.start();
            prepared = false;
        } else {
            startWhenPrepared = true;
        }
    }

    /**
     * Both pause and resume act only when a player exists. resume calls start directly without
     * consulting either flag.
     */
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void resume() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * Remaining time in milliseconds, computed as total duration minus current position. For
     * example, 8000 and 2500 give 5500. With no player it returns 0.
     */
    public int getRemainingDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition();
        }

        return 0;
    }

    public enum AchievementVideo {
        ACHIEVEMENT_PREMIUM, ACHIEVEMENT_AUTOFILL_ANDROID, ACHIEVEMENT_CREDIT_CARD_ADDED, ACHIEVEMENT_NOTE_ADDED,
        ACHIEVEMENT_STRONG_MASTER_PASSWORD, ACHIEVEMENT_NEW_DEVICE_PHONE, ACHIEVEMENT_NEW_DEVICE_PC, ACHIEVEMENT_NEW_DEVICE_MAC,
        ACHIEVEMENT_SAFARI_EXTENSION, ACHIEVEMENT_SHARE_BEAR, ACHIEVEMENT_IMPORT_LOGINS_PC, ACHIEVEMENT_IMPORT_LOGINS_MAC,
        ACHIEVEMENT_BROWSER_EXTENSION_PC, ACHIEVEMENT_BROWSER_EXTENSION_MAC, ACHIEVEMENT_AUTOFILL_PC, ACHIEVEMENT_AUTOFILL_MAC,
        ACHIEVEMENT_AUTOFILL_IOS, TRIAL_EXPIRED;

        /**
         * Maps each constant to its light or dark raw video resource id. All 18 declared constants
         * have a case, so current values never reach the -1 default; a constant added without a
         * case would get -1.
         */
        public int getRawResource(boolean lightTheme) {
            switch (this) {
                case ACHIEVEMENT_PREMIUM: return lightTheme? R.raw.achievement_premium_light : R.raw.achievement_premium_dark;
                case ACHIEVEMENT_AUTOFILL_ANDROID: return lightTheme? R.raw.achievement_autofill_android_light : R.raw.achievement_autofill_android_dark;
                case ACHIEVEMENT_AUTOFILL_IOS: return lightTheme? R.raw.achievement_autofill_ios_light : R.raw.achievement_autofill_ios_dark;
                case ACHIEVEMENT_CREDIT_CARD_ADDED: return lightTheme? R.raw.achievement_add_credit_card_light : R.raw.achievement_add_credit_card_dark;
                case ACHIEVEMENT_NOTE_ADDED: return lightTheme? R.raw.achievement_add_secure_note_light : R.raw.achievement_add_secure_note_dark;
                case ACHIEVEMENT_AUTOFILL_PC: return lightTheme? R.raw.achievement_autofill_pc_light : R.raw.achievement_autofill_pc_dark;
                case ACHIEVEMENT_AUTOFILL_MAC: return lightTheme? R.raw.achievement_autofill_mac_light : R.raw.achievement_autofill_mac_dark;
                case ACHIEVEMENT_BROWSER_EXTENSION_PC: return lightTheme? R.raw.achievement_browser_extension_pc_light : R.raw.achievement_browser_extension_pc_dark;
                case ACHIEVEMENT_BROWSER_EXTENSION_MAC: return lightTheme? R.raw.achievement_browser_extension_mac_light : R.raw.achievement_browser_extension_mac_dark;
                case ACHIEVEMENT_IMPORT_LOGINS_MAC: return lightTheme? R.raw.achievement_import_logins_mac_light : R.raw.achievement_import_logins_mac_dark;
                case ACHIEVEMENT_IMPORT_LOGINS_PC: return lightTheme? R.raw.achievement_import_logins_pc_light : R.raw.achievement_import_logins_pc_dark;
                case ACHIEVEMENT_NEW_DEVICE_MAC: return lightTheme? R.raw.achievement_new_device_mac_light : R.raw.achievement_new_device_mac_dark;
                case ACHIEVEMENT_NEW_DEVICE_PC: return lightTheme? R.raw.achievement_new_device_pc_light : R.raw.achievement_new_device_pc_dark;
                case ACHIEVEMENT_NEW_DEVICE_PHONE: return lightTheme? R.raw.achievement_new_device_phone_light : R.raw.achievement_new_device_phone_dark;
                case ACHIEVEMENT_SAFARI_EXTENSION: return lightTheme? R.raw.achievement_safari_extension_light : R.raw.achievement_safari_extension_dark;
                case ACHIEVEMENT_STRONG_MASTER_PASSWORD: return lightTheme? R.raw.achievement_strong_master_password_light : R.raw.achievement_strong_master_password_dark;
                case ACHIEVEMENT_SHARE_BEAR: return lightTheme? R.raw.achievement_share_bear_light : R.raw.achievement_share_bear_dark;
                case TRIAL_EXPIRED: return lightTheme? R.raw.trial_expired_light : R.raw.trial_expired_dark;
                default: return -1;
            }
        }
    }

}
