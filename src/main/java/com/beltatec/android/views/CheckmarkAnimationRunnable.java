/*
 * Starts the frame animation set as an image view's background when run, so the start can be
 * posted for later.
 */
package com.beltatec.android.views;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

final class CheckmarkAnimationRunnable implements Runnable {
    final OnboardingFragment fragment;
    final ImageView view;

    CheckmarkAnimationRunnable(OnboardingFragment fragment, ImageView view) {
        this.fragment = fragment;
        this.view = view;
    }

    /**
     * The background must be an AnimationDrawable, or the cast throws ClassCastException.
     */
    @Override
    public final void run() {
        ((AnimationDrawable) view.getBackground()).start();
    }
}
