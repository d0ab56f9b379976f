/*
 * Screen shown when a trial has ended. It plays a video on a texture view and, 3 seconds after the
 * video is prepared, animates in an upgrade offer and a message. VideoTexturePlayer acts as the
 * surface listener and reports back through the VideoPlaybackListener callbacks. Resume applies
 * fullscreen flags and starts playback, and stop clears the flags and cancels a pending reveal.
 * Close goes back, and upgrade opens the purchase activity.
 */
package com.beltatec.android.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltatec.android.R;
import com.beltatec.android.ui.VideoPlaybackListener;
import com.beltatec.android.ui.VideoTexturePlayer;

public class TrialEndedFragment extends BaseFragment implements VideoPlaybackListener {

    private BeltaTecTextureView textureView;
    private TextView messageView;

    private VideoTexturePlayer textureListener;
    private LinearLayout upgradeContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_trial_ended, container, false);

        messageView = layout.findViewById(R.id.trial_ended_message);
        textureView = layout.findViewById(R.id.trial_ended_texture_view);
        upgradeContainer = layout.findViewById(R.id.trial_ended_upgrade_container);
        layout.findViewById(R.id.close_button).setOnClickListener(this::closeClicked);
        layout.findViewById(R.id.trial_ended_upgrade_button).setOnClickListener(this::upgradeClicked);

        // Handles the texture view's surface, and the play call in onResume starts playback.
        textureListener = new VideoTexturePlayer(VideoTexturePlayer.AchievementVideo.TRIAL_EXPIRED, this);

        textureView.setSurfaceTextureListener(textureListener);

        return layout;
    }

    private void closeClicked(View unused) {
        requireActivity().onBackPressed();
    }

    private void upgradeClicked(View unused){
        getContext().startActivity(new Intent(requireActivity(), PurchaseActivity.class));

    }

    @Override
    public void onStop() {
        super.onStop();
        setImmersiveMode(true);
        // Removes a pending reveal so it cannot run after the fragment has stopped.
        upgradeContainer.removeCallbacks(showMessageRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        setImmersiveMode(false);
        textureListener.play();
    }

    @Override
    public void onVideoPrepared(VideoTexturePlayer.AchievementVideo achievementVideo, int videoDurationInMillis) {
        upgradeContainer.removeCallbacks(showMessageRunnable);
        // Cancelling first means a repeated prepare event never queues two reveals. The message
        // appears 3000 ms after the latest prepare.
        upgradeContainer.postDelayed(showMessageRunnable, 3000);
    }

    @Override
    public void onVideoCompleted(VideoTexturePlayer.AchievementVideo achievementVideo) {

    }

    /**
     * Passing true sets the visibility to 0, clearing the flags, and passing false applies
     * immersive-sticky fullscreen. onResume passes false and onStop passes true.
     */
    private void setImmersiveMode(boolean on){
        int visibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;

        if(on) {
            visibility = 0;
        }
        requireActivity().getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    /**
     * Posted on upgradeContainer. Each view starts its show animation and is then made visible.
     */
    private Runnable showMessageRunnable = new Runnable() {
        @Override
        public void run() {
            upgradeContainer.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.trial_ended_message_show_animation));
            upgradeContainer.setVisibility(View.VISIBLE);
            messageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.trial_ended_message_show_animation));
            messageView.setVisibility(View.VISIBLE);
        }
    };
}
