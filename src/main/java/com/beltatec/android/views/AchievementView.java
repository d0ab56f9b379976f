/*
 * Custom layout that plays an achievement's video on a texture view and fades its message and
 * buttons in and out on timers tied to the video length. showAchievement resets the overlay and
 * starts a VideoTexturePlayer. The player's onVideoPrepared callback schedules the show and hide
 * runnables, and both onVideoCompleted and the skip button report to an AchievementListener. The
 * share button passes the achievement to ShareAchievementController, which drives the progress,
 * openFile and dismissProgress callbacks. pauseAnimation and resumeAnimation stop and restart the
 * video and the hide timer around that flow, while a delay_vault_lock extra sits on the activity's
 * intent during sharing.
 */
package com.beltatec.android.views;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.beltatec.android.R;
import com.beltatec.android.achievements.BaseAchievement;
import com.beltatec.android.helper.AnimationEndListener;
import com.beltatec.android.presenter.ShareAchievementController;
import com.beltatec.android.ui.VideoPlaybackListener;
import com.beltatec.android.ui.VideoTexturePlayer;

import java.io.File;

public class AchievementView extends ConstraintLayout implements VideoPlaybackListener, ShareAchievementController.ShareView, BeltatecProgressView.BackPressListener {

    private BeltaTecTextureView textureView;
    private TextView messageView;
    private View textContainer;
    private View buttonContainer;

    private ShareAchievementController shareHelper;

    private VideoTexturePlayer textureController;

    private BaseAchievement achievement;

    private TextView shareView;
    private TextView skipView;
    private BeltatecProgressView progressView;

    private AchievementListener listener;

    private Activity activity;

    /**
     * Set only when pauseAnimation actually paused a player. resumeAnimation acts only while it is
     * true and clears it, so a repeated resume does nothing.
     */
    private boolean hideScheduled = false;

    public AchievementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.achievement, this);
        textureView = findViewById(R.id.achievement_texture_view);
        messageView = findViewById(R.id.achievement_message);
        textContainer = findViewById(R.id.achievement_text_container);
        buttonContainer = findViewById(R.id.achievement_button_container);
        shareView = findViewById(R.id.achievement_share);
        skipView = findViewById(R.id.achievement_skip);
        progressView = findViewById(R.id.achievement_download_progress);

        // Sharing shows the progress view and pauses the video so the overlay is not hidden while
        // the download runs. Playback restarts through dismissProgress, onBackPressed or
        // resumeAfterLock.
        findViewById(R.id.achievement_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareHelper.share(achievement);

                progressView.show();

                pauseAnimation();
            }
        });

        findViewById(R.id.achievement_skip).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSkipClicked();
                }
            }
        });

        shareHelper = new ShareAchievementController(this);
        int shareCount = shareHelper.getShareCount();
        setBackgroundColor(ContextCompat.getColor(context, shareCount));
        // The share button is made visible only when storage is ready; otherwise it keeps the
        // visibility the layout gives it.
        if (shareHelper.isStorageReady()) {
            shareView.setVisibility(VISIBLE);
        }
        progressView.setListener(this);

        // Looked up once here. It stays null when the context chain holds no Activity, and the
        // intent-extra steps are then skipped.
        activity = getActivity();
    }

    /**
     * Cancels pending fades and moves both containers 100 pixels down at zero alpha before the new
     * video starts, so timers left over from a previous achievement cannot reveal or hide this one
     * early.
     */
    public void showAchievement(BaseAchievement achievement, AchievementListener listener) {
        this.listener = listener;

        removeCallbacks(showContentRunnable);
        removeCallbacks(hideContentRunnable);
        textContainer.animate().cancel();
        textContainer.setTranslationY(100);
        textContainer.setAlpha(0);
        buttonContainer.animate().cancel();
        buttonContainer.setTranslationY(100);
        buttonContainer.setAlpha(0);

        this.achievement = achievement;

        shareHelper.setPendingAchievement(achievement);

        messageView.setText(achievement.unlockedTitle);
        textureController = new VideoTexturePlayer(achievement.type, this);
        textureView.setSurfaceTextureListener(textureController);
        textureController.play();
    }

    /**
     * Restarts playback when the screen comes back and removes the delay_vault_lock extra that
     * openFile added.
     */
    public void resumeAfterLock() {
        resumeAnimation();
        progressView.hide();
        if (activity != null) {
            activity.getIntent().removeExtra("delay_vault_lock");
        }
    }

    @Override
    public void onVideoPrepared(VideoTexturePlayer.AchievementVideo achievementVideo, int duration) {
        removeCallbacks(showContentRunnable);
        removeCallbacks(hideContentRunnable);
        postDelayed(showContentRunnable, 500);
        postDelayed(hideContentRunnable, duration - 500);
    }

    @Override
    public void onVideoCompleted(VideoTexturePlayer.AchievementVideo completedVideo) {
        if (listener != null) {
            listener.onAnimationEnded();
        }
    }

    @Override
    public void openFile(File file, int access) {
        // The delay_vault_lock extra is added before the chooser opens, so it is already present
        // while another app has focus. Any exception while building or starting the intent is only
        // printed.
        try {
            if (activity != null) {
                activity.getIntent().putExtra("delay_vault_lock", true);
            }
            shareHelper.trackShare();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // access is a string resource id, and its text becomes the share message.
            shareIntent.putExtra(Intent.EXTRA_TEXT, getContext().getString(access));
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getContext(),
                    getContext().getString(R.string.authorities), file));
            shareIntent.setType("image/*");
            getContext().startActivity(Intent.createChooser(shareIntent, getContext().getString(R.string.share_via)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissProgress() {
        resumeAnimation();
        progressView.hide();
    }

    @Override
    public void updateProgress(int percent) {
        // The first percent update switches the bar from indeterminate to determinate.
        progressView.setIndeterminate(false);
        progressView.setProgress(percent);
    }

    @Override
    public void onBackPressed() {
        shareHelper.cancelDownload();
        resumeAnimation();
        progressView.hide();
    }

    public void setSkipVisible(boolean visible) {
        skipView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Does nothing before any video has been started. hideScheduled then stays false, so a later
     * resume is also a no-op.
     */
    private void pauseAnimation() {
        if (textureController != null) {
            hideScheduled = true;
            textureController.pause();
            removeCallbacks(showContentRunnable);
            removeCallbacks(hideContentRunnable);
        }
    }

    private void resumeAnimation() {
        if (hideScheduled && textureController != null) {
            hideScheduled = false;
            textureController.resume();
            // Reschedules only the hide, based on what is left of the video: 2000 ms remaining
            // posts it after 1500 ms. The show runnable is not posted again.
            postDelayed(hideContentRunnable, textureController.getRemainingDuration() - 500);
        }
    }

    /**
     * Unwraps ContextWrapper layers until it reaches an Activity. A context that is not a wrapper
     * ends the search with null.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    interface AchievementListener {
        void onAnimationEnded();
        void onSkipClicked();
    }

    private Runnable showContentRunnable = new Runnable() {
        @Override
        public void run() {
            textContainer.animate().alpha(1).translationY(0).setDuration(300);
            textContainer.setVisibility(VISIBLE);
            buttonContainer.animate().alpha(1).translationY(0).setDuration(300);
            buttonContainer.setVisibility(VISIBLE);
        }
    };

    private Runnable hideContentRunnable = new Runnable() {
        @Override
        public void run() {
            // Cancelling first stops any fade-in still running, so the fade-out starts from the
            // current alpha.
            textContainer.animate().cancel();
            textContainer.animate().alpha(0).translationY(100).setDuration(300).setListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Set to INVISIBLE rather than GONE, so the container keeps its layout space
                    // once the 300 ms fade completes.
                    textContainer.setVisibility(INVISIBLE);
                }
            });
            buttonContainer.animate().cancel();
            buttonContainer.animate().alpha(0).translationY(100).setDuration(300).setListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    buttonContainer.setVisibility(INVISIBLE);
                }
            });
        }
    };
}
